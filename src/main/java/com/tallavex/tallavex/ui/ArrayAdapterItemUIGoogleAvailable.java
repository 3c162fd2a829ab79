/*
 * Shows a list of strings, one per row, in the tv1 text view of the given layout. A new row is
 * inflated only when there is no recycled view to reuse.
 */
package com.tallavex.tallavex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallavex.tallavex.R;

import java.util.ArrayList;

public class ArrayAdapterItemUIGoogleAvailable extends ArrayAdapter<String> {
    Context mContext;
    int layoutResourceId;
    ArrayList<String> data = null;

    public ArrayAdapterItemUIGoogleAvailable(Context context, int layoutResourceId, ArrayList<String> data) {
        super(context,layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root's XML layout params are not applied.
            view = inflater.inflate(layoutResourceId, null);
        }
        ((TextView)view.findViewById(R.id.tv1)).setText(data.get(position));
        return view;
    }
}
