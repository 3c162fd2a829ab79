/*
 * Finds the three image views of a three-image post once, when the holder is created, so binding
 * does not repeat the lookup.
 */
package com.tallavex.tallavex.empresaSaludable;

import android.view.View;
import android.widget.ImageView;

import com.tallavex.tallavex.R;

/**
 * Holder for posts with exactly three images.
 */
public class NewsThreeImagesViewHolder extends NewsBaseViewHolder {

    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;

    public NewsThreeImagesViewHolder(View itemView) {
        // The layout must contain imageView1 to imageView3; a missing id leaves that field null.
        super(itemView);
        imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);
        imageView2 = (ImageView) itemView.findViewById(R.id.imageView2);
        imageView3 = (ImageView) itemView.findViewById(R.id.imageView3);
    }
}
