/*
 * Holder for rows with a single image, adding the image view that the adapter loads into and makes
 * tappable.
 */
package com.tallavex.tallavex.empresaSaludable;

import android.view.View;
import android.widget.ImageView;

import com.tallavex.tallavex.R;

public class NewsOneImageViewHolder extends NewsBaseViewHolder {

    ImageView imageView1;

    public NewsOneImageViewHolder(View itemView) {
        super(itemView);
        imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);
    }

}
