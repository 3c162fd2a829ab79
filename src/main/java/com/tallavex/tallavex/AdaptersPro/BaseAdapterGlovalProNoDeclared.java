/*
 * Shows CustomOBJNoDeclared records, nine text fields per row, in a layout chosen by the caller.
 * It uses the view-holder pattern: a new row is inflated against the parent, its nine TextViews
 * are looked up once and stored in the row's tag, and recycled rows reuse those lookups instead of
 * searching again.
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

public class BaseAdapterGlovalProNoDeclared extends BaseAdapter {
	Context context;
	int layoutResourceId;
	/**
	 * Refers to the holder of the row handled last; getView reassigns it before each use.
	 */
	ViewHolder holder = null;

	ArrayList<CustomOBJNoDeclared> ListData;
	static ArrayList<String> dataCenterClick;

	public static void BaseAdapterGlovalPro4(ArrayList<String> dataCenterClick2) {
		dataCenterClick = dataCenterClick2;

	}

	public BaseAdapterGlovalProNoDeclared(Context context, int layoutResourceId,
			ArrayList<CustomOBJNoDeclared> ListDataLocations) {
		super();
		this.context = context;
		this.layoutResourceId = layoutResourceId;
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

		View row = iconosConvertView;
		if (row == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing the parent with attachToRoot false lets the layout's root take its size
			// rules from the list while leaving attachment to the list itself.
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new ViewHolder();
			// The layout passed in must contain all nine ids; a missing one leaves a null field
			// and the setText calls below would throw.
			holder.tv1 = (TextView) row.findViewById(R.id.Accident);
			holder.tv2 = (TextView) row.findViewById(R.id.NIF);
			holder.tv3 = (TextView) row.findViewById(R.id.NASS);
			holder.tv4 = (TextView) row.findViewById(R.id.NOM);
			holder.tv5 = (TextView) row.findViewById(R.id.TIPUS);
			holder.tv6 = (TextView) row.findViewById(R.id.RECAIGUDA);
			holder.tv7 = (TextView) row.findViewById(R.id.DATA_ACC);
			holder.tv8 = (TextView) row.findViewById(R.id.DATA_BAIXA);
			holder.tv9 = (TextView) row.findViewById(R.id.DATA_ALTA);

			new ConfigActiva();
			ConfigActiva.totalConfigFull2(context, row);
			row.setTag(holder);
		} else {
			// The tag is set only on rows built here, so a recycled view must come from this
			// adapter.
			holder = (ViewHolder) row.getTag();
		}

		// All nine fields are rewritten for every position, so a recycled row never shows text
		// from its previous record.
		holder.tv1.setText(ListData.get(position).getAccident());
		holder.tv2.setText(ListData.get(position).getNIF());
		holder.tv3.setText(ListData.get(position).getNASS());
		holder.tv4.setText(ListData.get(position).getNOM());
		holder.tv5.setText(ListData.get(position).getTIPUS());
		holder.tv6.setText(ListData.get(position).getRECAIGUDA());
		holder.tv7.setText(ListData.get(position).getDATA_ACC());
		holder.tv8.setText(ListData.get(position).getDATA_BAIXA());
		holder.tv9.setText(ListData.get(position).getDATA_ALTA());

		return row;
	}

	private class ViewHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
		TextView tv6;
		TextView tv7;
		TextView tv8;
		TextView tv9;
	}
}
