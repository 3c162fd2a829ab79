/*
 * Renders each GoogleLocationCustom as a row with name, address and a "town (province) - postcode"
 * line, reading the province in Catalan or Spanish according to TallaVex_.defaultLanguageForce.
 * Each getView inflates a new custom_textview_available layout, passes it to
 * ConfigActiva.totalConfigFull2, fills the lines and hides those left empty. No row is recycled,
 * so every call costs a full inflation.
 */
package com.tallavex.tallavex.AdaptersPro;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallavex.tallavex.TallaVex_;
import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.R;
import com.tallavex.tallavex.ui.GoogleLocationCustom;

import java.util.ArrayList;

/**
 * Adapter like BaseAdapterGlovalPro4 for GoogleLocationCustom, with the province picked by the
 * forced default language.
 */
public class BaseAdapterGlovalPro5 extends BaseAdapter {
	Context context;
	/**
	 * Reassigned on every getView call; they hold the views of the most recently built row only.
	 */
	TextView tv1, tv2, tv3, tv4, tv5;

	ArrayList<GoogleLocationCustom> ListData;
	static ArrayList<String> dataCenterClick;

	/**
	 * Stores the given list in the static field, so the call affects every instance of this
	 * adapter at once.
	 */
	public static void BaseAdapterGlovalPro4(ArrayList<String> dataCenterClick2) {
		dataCenterClick = dataCenterClick2;

	}

	public BaseAdapterGlovalPro5(Context context,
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
			// The province may hold HTML. Concatenation turns the parsed result into plain text,
			// for example "&amp;" becomes "&".
			if (TallaVex_.defaultLanguageForce.equals("ca")) {
				// With POBLE "X", PROV_CA "Y" and CP "01000" this gives "X (Y) - 01000"; unlike
				// BaseAdapterGlovalPro4, the province is not trimmed.
				tv3.setText(ListData.get(position).getPOBLE() + " ("
						+ Html.fromHtml(ListData.get(position).getPROV_CA()) + ") - "
						+ ListData.get(position).getCP());
			}
			if (TallaVex_.defaultLanguageForce.equals("es")) {
				tv3.setText(ListData.get(position).getPOBLE() + " (" + Html.fromHtml(ListData.get(position).getPROV_ES())
						+ ") - " + ListData.get(position).getCP());
			}
			// Empty text here means the checks below always hide lines four and five.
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
