/*
 * Finds the two image views of a two-image post once, when the holder is created, so binding does
 * not repeat the lookup.
 */
package com.tallavex.tallavex.empresaSaludable;

import android.view.View;
import android.widget.ImageView;

import com.tallavex.tallavex.R;

/**
 * Holder for posts with exactly two images.
 */
public class NewsTwoImagesViewHolder extends NewsBaseViewHolder {

    ImageView imageView1;
    ImageView imageView2;

    public NewsTwoImagesViewHolder(View itemView) {
        // The layout must contain imageView1 and imageView2, or that field stays null.
        super(itemView);
        imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);
        imageView2 = (ImageView) itemView.findViewById(R.id.imageView2);
    }
}
