/*
 * Binds board-plan people to rows of a layout chosen by the caller, writing name and surname into
 * text1 and the area into text2, and refills recycled rows instead of inflating new ones.
 */
package com.tallavex.tallavex.privateArea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallavex.tallavex.R;

import java.util.ArrayList;

/**
 * Rows of the board plan: name and surname over the person's area, in the given row layout.
 */
public class AdapterPla extends ArrayAdapter<CustomPla> {

    /**
     * The row layout is kept here for getView because ArrayAdapter holds its own copy privately.
     */
    int layoutResourceId;

    public AdapterPla(Context context, int layoutResourceId, ArrayList<CustomPla> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated, and a recycled row is refilled, so the layout must
        // contain both text1 and text2.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        CustomPla item = getItem(position);
        ((TextView) convertView.findViewById(R.id.text1)).setText(item.getName() + " " + item.getSurName());
        ((TextView) convertView.findViewById(R.id.text2)).setText(item.getArea());
        return convertView;
    }
}
