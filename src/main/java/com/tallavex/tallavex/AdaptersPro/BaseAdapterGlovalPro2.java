/*
 * Shows one province name per row from a list of GoogleLocationCustom items, choosing the Catalan
 * or Spanish name by ConfigActiva.getCurrentLanguage. Each call inflates a new custom_textview row
 * and ignores the recycled view, then passes it to ConfigActiva.totalConfigFull2 before filling
 * the country_name TextView.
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

public class BaseAdapterGlovalPro2 extends BaseAdapter {
	Context context;
	ArrayList<GoogleLocationCustom> ListData;

	public BaseAdapterGlovalPro2(Context context, int layoutresourceId,
			ArrayList<GoogleLocationCustom> GoogleLocationCustom) {
		super();
		this.context = context;
		this.ListData = GoogleLocationCustom;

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
		View view = inflater.inflate(R.layout.custom_textview, null);
		new ConfigActiva();
		ConfigActiva.totalConfigFull2(context, view);
		GoogleLocationCustom item = ListData.get(position);

		if (item != null) {
			TextView tv = (TextView) view.findViewById(R.id.country_name);
			// Only "ca" and "es" are handled; with any other language the TextView keeps the text
			// the layout gives it.
			if (ConfigActiva.getCurrentLanguage.equals("ca")) {
				// An empty name shows the seleccionar string in its place, so an entry whose
				// PROV_CA is "" shows that prompt; the name must not be null, since length() is
				// called on it.
				if (item.getPROV_CA().length() == 0) {
					tv.setText(context.getResources().getString(
							R.string.seleccionar));
				} else {
					tv.setText(item.getPROV_CA());
				}
			} else if (ConfigActiva.getCurrentLanguage.equals("es")) {
				if (item.getPROV_ES().length() == 0) {
					tv.setText(context.getResources().getString(
							R.string.seleccionar));
				} else {
					tv.setText(item.getPROV_ES());
				}
			}
		}
		return view;
	}

}
