/*
 * Base row holder for news items. It looks up the title, time, short-text and expandable-text
 * views once per row view, so the package's adapters can bind data without repeated lookups.
 */
package com.tallavex.tallavex.empresaSaludable;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.utils.ExpandableTextView;

public abstract class NewsBaseViewHolder extends RecyclerView.ViewHolder{

    ExpandableTextView news_text;
    TextView shortText;
    TextView newsTitleText;
    TextView postTimeText;


    /**
     * Each id must exist in the inflated row layout. Otherwise the matching field stays null.
     */
    public NewsBaseViewHolder(View itemView) {
        super(itemView);
        newsTitleText = itemView.findViewById(R.id.new_title);
        postTimeText = itemView.findViewById(R.id.news_time_text);
        shortText = itemView.findViewById(R.id.shortText);
        news_text = itemView.findViewById(R.id.news_text);
    }
}
