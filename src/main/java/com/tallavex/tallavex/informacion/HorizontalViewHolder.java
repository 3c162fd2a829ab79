/*
 * Holds the image and progress views of one row. A click anywhere on the row becomes a call to the
 * adapter's listener with the row's current adapter position.
 */
package com.tallavex.tallavex.informacion;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.tallavex.R;

public class HorizontalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private HorizontalAdapter.ItemClickListener mListener;
    public ImageView image;
    public ProgressBar progressBar;

    public HorizontalViewHolder(View view, final HorizontalAdapter.ItemClickListener listener) {
        super(view);

        mListener = listener;
        image = view.findViewById(R.id.horizontal_image);
        progressBar = view.findViewById(R.id.progress);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition returns NO_POSITION (-1) while the adapter is updating, and that
        // value is passed on as is.
        mListener.click(getAdapterPosition());
    }
}
