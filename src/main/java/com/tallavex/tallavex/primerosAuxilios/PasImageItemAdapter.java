/*
 * Feeds a RecyclerView with one ImageView cell per PasImageItem, inflating pas_image_item for each
 * new holder and having Glide fetch the item's URL into it on bind.
 */
package com.tallavex.tallavex.primerosAuxilios;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tallavex.tallavex.R;

import java.util.List;

/**
 * The image grid of a first-aid item's detail: one cell per image, loaded from its URL.
 */
public class PasImageItemAdapter extends RecyclerView.Adapter<PasImageItemAdapter.PasImageViewHolder> {

    /**
     * The context handed to Glide, which ties the image loads to its lifecycle.
     */
    private Context mContext;
    /**
     * The caller's list is kept by reference, so later changes to it show here once the adapter is
     * notified.
     */
    private List<PasImageItem> mItems;

    public PasImageItemAdapter(Context context, List<PasImageItem> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public PasImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the cell itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pas_image_item, parent, false);
        return new PasImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PasImageViewHolder holder, int position) {
        // A recycled holder gets the new position's URL, and Glide replaces any load still pending
        // on that ImageView.
        Glide.with(mContext).load(mItems.get(position).getUrlImage()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class PasImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public PasImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
