/*
 * An AutoCompleteTextView that runs its filter with any amount of text, even none, and again
 * whenever it gains focus, so the dropdown can open before anything is typed.
 */
package com.tallavex.tallavex.privateArea;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * AutoCompleteTextView that lists all its entries with no text typed, and when it takes focus.
 */
public class InstantAutoComplete extends AutoCompleteTextView {

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean enoughToFilter() {
        // Returning true drops the typing threshold, so zero characters still start a filter.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The adapter check keeps focus changes before setAdapter from filtering.
        if (focused && getAdapter() != null) {
            performFiltering(getText(), 0);
        }
    }
}
