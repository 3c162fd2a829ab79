/*
 * Holds the placeholder views of a loading row in a RecyclerView list. The circle, title, place
 * and icon views are looked up once, when the holder is created.
 */
package com.tallavex.tallavex.listaCentros;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.tallavex.R;

public class CentroLoadingViewHolder extends RecyclerView.ViewHolder {

    public View circle, title, place, icons;

    public CentroLoadingViewHolder(View loadingView) {
        super(loadingView);

        circle = loadingView.findViewById(R.id.loading_circle);
        title = loadingView.findViewById(R.id.loading_title);
        place = loadingView.findViewById(R.id.loading_place);
        icons = loadingView.findViewById(R.id.loading_icons);
    }
}
