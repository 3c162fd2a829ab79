/*
 * A BaseAdapter over an ArrayList of strings for lists or spinners. Count and items are read from
 * the list on every call, so changes to it show once the view refreshes. Each row is inflated from
 * the given layout, styled through ConfigActiva, and shows its string in country_name. The
 * drop-down view uses the same builder.
 */
package com.tallavex.tallavex.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavex.tallavex.ConfigActiva;
import com.tallavex.tallavex.R;

import java.util.ArrayList;

public class ArrayAdapterCP3ArrayList extends BaseAdapter {

    int layoutResourceId;
    Context context;
    ArrayList<String> data;

    public ArrayAdapterCP3ArrayList(Context context, int layoutResourceId,
                          ArrayList<String> data) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View row = inflater.inflate(layoutResourceId, parent, false);
        WeatherHolder holder = new WeatherHolder();
        holder.textSp = (TextView)row.findViewById(R.id.country_name);
        new ConfigActiva().totalConfigFull2(context, row);
        row.setTag(holder);
        // The position must be below data.size(), which getCount reports, or get throws.
        String text = data.get(position);
        holder.textSp.setText(text);
        return row;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows are built exactly like the closed view.
        return getView(position, convertView, parent);
    }
    static class WeatherHolder {
        ImageView imgIcon;
        TextView textSp;
    }
}
