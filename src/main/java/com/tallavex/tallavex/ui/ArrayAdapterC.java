/*
 * Shows a string array as rows for a list or spinner. Each row is inflated from the given layout,
 * styled through ConfigActiva, and its country_name view shows the item at that position; the
 * drop-down list builds its rows the same way.
 */
package com.tallavex.tallavex.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.R;

public class ArrayAdapterC extends ArrayAdapter<String> {
	Context context;
	int layoutResourceId;
	String data[] = null;

	public ArrayAdapterC(Context context, int layoutResourceId,
                          String[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View row = inflater.inflate(layoutResourceId, parent, false);
		WeatherHolder holder = new WeatherHolder();
		holder.textSp = (TextView)row.findViewById(R.id.country_name);
		new ConfigActiva().totalConfigFull2(context, row);
		// The holder is attached as the row's tag, although getView builds a fresh one for each
		// row.
		row.setTag(holder);
		String text = data[position];
		holder.textSp.setText(text);
		return row;
	}
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Drop-down rows are built the same way as the closed view, so both look alike.
		return getView(position, convertView, parent);
	}
	static class WeatherHolder {
		ImageView imgIcon;
		TextView textSp;
	}
}
