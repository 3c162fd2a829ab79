/*
 * Builds one row per GoogleLocationCustom with up to five text lines: name, address, and a "town
 * (province) - postcode" line that uses the Spanish province. Every getView call inflates a fresh
 * custom_textview_available layout, styles it with ConfigActiva.totalConfigFull2, fills the lines
 * and then hides each line whose text ends up empty.
 */
package com.tallavex.tallavex.AdaptersPro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.ui.GoogleLocationCustom;

import java.util.ArrayList;

public class BaseAdapterGlovalPro4 extends BaseAdapter {
	Context context;
	/**
	 * Overwritten on each getView call, so after a call these point at the views of the row built
	 * last.
	 */
	TextView tv1, tv2, tv3, tv4, tv5;

	ArrayList<GoogleLocationCustom> ListData;
	/**
	 * Static, so the list stored through the static method below is shared by every instance of
	 * this adapter.
	 */
	static ArrayList<String> dataCenterClick;

	public static void BaseAdapterGlovalPro4(ArrayList<String> dataCenterClick2) {
		dataCenterClick = dataCenterClick2;

	}

	public BaseAdapterGlovalPro4(Context context,
			ArrayList<GoogleLocationCustom> ListDataLocations) {
		super();
		this.context = context;
		this.ListData = ListDataLocations;
	}

	@Override
	public int getCount() {
		return ListData.size();
	}

	@Override
	public Object getItem(int position) {
		return ListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View iconosConvertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.custom_textview_available, null);

		tv1 = (TextView) view.findViewById(R.id.tv1);
		tv2 = (TextView) view.findViewById(R.id.tv2);
		tv3 = (TextView) view.findViewById(R.id.tv3);
		tv4 = (TextView) view.findViewById(R.id.tv4);
		tv5 = (TextView) view.findViewById(R.id.tv5);

		new ConfigActiva();
		ConfigActiva.totalConfigFull2(context, view);
		GoogleLocationCustom item = ListData.get(position);

		if (item != null) {
			TextView tv = (TextView) view.findViewById(R.id.country_name);

			tv1.setText(ListData.get(position).getNAME());
			tv2.setText(ListData.get(position).getADDRESS());
			String prov_es = ListData.get(position).getPROV_ES();
			// Only the province is trimmed and it must not be null; for POBLE "X", PROV_ES " Y "
			// and CP "01000" the line reads "X (Y) - 01000". The fixed parts give at least six
			// characters, so this line is never hidden.
			tv3.setText(ListData.get(position).getPOBLE() + " (" + prov_es.trim()
					+ ") - " + ListData.get(position).getCP());
			// With empty text here, the checks below always hide lines four and five.
			tv4.setText("");
			tv5.setText("");

			if (tv1.length() == 0) {
				tv1.setVisibility(View.GONE);
			} else {
				tv1.setVisibility(View.VISIBLE);
			}

			if (tv2.length() == 0) {
				tv2.setVisibility(View.GONE);
			} else {
				tv2.setVisibility(View.VISIBLE);
			}
			if (tv3.length() == 0) {
				tv3.setVisibility(View.GONE);
			} else {
				tv3.setVisibility(View.VISIBLE);
			}
			if (tv4.length() == 0) {
				tv4.setVisibility(View.GONE);
			} else {
				tv4.setVisibility(View.VISIBLE);
			}
			if (tv5.length() == 0) {
				tv5.setVisibility(View.GONE);
			} else {
				tv5.setVisibility(View.VISIBLE);
			}

		}

		return view;
	}
}
