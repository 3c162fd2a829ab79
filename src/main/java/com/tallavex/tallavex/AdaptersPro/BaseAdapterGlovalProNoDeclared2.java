/*
 * Shows CustomItemJson2 records in rows of a caller-supplied layout, using the view-holder
 * pattern: new rows are inflated against the parent, their TextViews found once and kept in the
 * row tag, and recycled rows read them back. Five record fields are shown, placed in views whose
 * ids carry other labels.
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
import com.tallavex.tallavex.privateArea.CustomItemJson2;

import java.util.ArrayList;

public class BaseAdapterGlovalProNoDeclared2 extends BaseAdapter {
	Context context;
	int layoutResourceId;
	/**
	 * Reassigned on every getView call; it refers to the holder of the row handled last.
	 */
	ViewHolder holder = null;

	ArrayList<CustomItemJson2> ListData;
	static ArrayList<String> dataCenterClick;

	public static void BaseAdapterGlovalPro4(ArrayList<String> dataCenterClick2) {
		dataCenterClick = dataCenterClick2;

	}

	public BaseAdapterGlovalProNoDeclared2(Context context, int layoutResourceId,
			ArrayList<CustomItemJson2> ListDataLocations) {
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
			// Inflating with the parent but without attaching keeps the layout root's size rules
			// valid inside the list.
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new ViewHolder();
			holder.tv1 = (TextView) row.findViewById(R.id.Accident);
			holder.tv2 = (TextView) row.findViewById(R.id.NIF);
			holder.tv3 = (TextView) row.findViewById(R.id.NASS);
			holder.tv4 = (TextView) row.findViewById(R.id.NOM);
			holder.tv5 = (TextView) row.findViewById(R.id.TIPUS);
			holder.tv6 = (TextView) row.findViewById(R.id.RECAIGUDA);
			// The views in slots six to nine may be absent from the layout, since only the first
			// five holder views are written below.
			holder.tv7 = (TextView) row.findViewById(R.id.DATA_ACC);
			holder.tv8 = (TextView) row.findViewById(R.id.DATA_BAIXA);
			holder.tv9 = (TextView) row.findViewById(R.id.DATA_ALTA);

			new ConfigActiva();
			ConfigActiva.totalConfigFull2(context, row);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// CCC goes to the Accident view, CIF to NIF, PROVINCIA to NASS, RAO_SOCIAL to NOM and
		// SITUACION to TIPUS; views six to nine keep the layout's own text.
		holder.tv1.setText(ListData.get(position).getCCC());
		holder.tv2.setText(ListData.get(position).getCIF());
		holder.tv3.setText(ListData.get(position).getPROVINCIA());
		holder.tv4.setText(ListData.get(position).getRAO_SOCIAL());
		holder.tv5.setText(ListData.get(position).getSITUACION());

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
