/*
 * Placeholder adapter shown while centres load: a fixed number of rows whose circle, title, place
 * and icon backgrounds are started as cross-fading frame animations.
 */
package com.tallavex.tallavex.listaCentros;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.tallavex.R;

public class ListaLoadingAdapter extends RecyclerView.Adapter<CentroLoadingViewHolder> {

    private Context mContext;

    public ListaLoadingAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public CentroLoadingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.centro_loading_list_item, parent, false);
        return new CentroLoadingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CentroLoadingViewHolder holder, int position) {

        // Each background must be an AnimationDrawable or the cast fails. The animations are
        // restarted on every bind, and the icon strip fades in more slowly (750 ms) than the
        // others (500 ms).
        AnimationDrawable animationDrawable = (AnimationDrawable) holder.circle.getBackground();
        animationDrawable.setEnterFadeDuration(500);
        animationDrawable.setExitFadeDuration(750);
        animationDrawable.start();

        AnimationDrawable animationDrawable2 = (AnimationDrawable) holder.title.getBackground();
        animationDrawable2.setEnterFadeDuration(500);
        animationDrawable2.setExitFadeDuration(750);
        animationDrawable2.start();

        AnimationDrawable animationDrawable3 = (AnimationDrawable) holder.place.getBackground();
        animationDrawable3.setEnterFadeDuration(500);
        animationDrawable3.setExitFadeDuration(750);
        animationDrawable3.start();

        AnimationDrawable animationDrawable4 = (AnimationDrawable) holder.icons.getBackground();
        animationDrawable4.setEnterFadeDuration(750);
        animationDrawable4.setExitFadeDuration(750);
        animationDrawable4.start();

    }

    @Override
    public int getItemCount() {
        // Always 50 rows, independent of any data.
        return 50;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no ids, since they stand for no data.
        return RecyclerView.NO_ID;
    }
}
