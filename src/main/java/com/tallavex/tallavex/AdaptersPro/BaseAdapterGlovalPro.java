/*
 * Fills list rows from a list of strings: each row is a custom_textview layout whose country_name
 * TextView shows the string at that position. Row views are recycled through convertView, so
 * inflation and the ConfigActiva styling run only when the list asks for a new row.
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

import java.util.ArrayList;

public class BaseAdapterGlovalPro extends BaseAdapter {
	Context context;
	ArrayList<String> ListData;

	public BaseAdapterGlovalPro(Context context, int layoutresourceId,
			ArrayList<String> ListData) {
		super();
		this.context = context;
		this.ListData = ListData;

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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.custom_textview, null);
			new ConfigActiva();
			// Runs only right after inflation, so a recycled row keeps whatever
			// ConfigActiva.totalConfigFull2 applied when that row was first built.
			ConfigActiva.totalConfigFull2(context, convertView);

		}

		String item = ListData.get(position);

		// A null entry leaves the TextView untouched, so a recycled row would go on showing the
		// string it held before.
		if (item != null) {
			TextView item_name = (TextView) convertView
					.findViewById(R.id.country_name);

			if (item_name != null) {
				item_name.setText(item);

			}
		}
		return convertView;
	}

}
