/*
 * Holder for text-only rows, posts with five or more images, and the loading row.
 */
package com.tallavex.tallavex.empresaSaludable;

import android.view.View;

public class NewsNoImageViewHolder extends NewsBaseViewHolder {

    public NewsNoImageViewHolder(View itemView) {
        super(itemView);
    }
}
