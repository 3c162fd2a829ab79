/*
 * Draws a horizontal divider drawable under every visible RecyclerView child, the last one
 * included, spanning the list width between its left and right padding. The drawable comes either
 * from the theme's listDivider attribute or from a given resource.
 */
package com.tallavex.tallavex.listaCentros;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * With a single attribute in the array, index 0 of the styled attributes is listDivider.
     */
    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };
    private Drawable divider;

    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(DividerItemDecoration.ATTRS);
        divider = styledAttributes.getDrawable(0);
        // The TypedArray is recycled once the drawable has been read from it.
        styledAttributes.recycle();
    }

    /**
     * Custom divider will be used
     */
    public DividerItemDecoration(Context context, int resId) {
        divider = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Left and right come from the RecyclerView's padding, so every divider has the same
        // horizontal span.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin and is as tall as the drawable; for
            // a child bottom of 200, a margin of 0 and a 2 px divider, it covers 200 to 202.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            // Drawing in onDraw puts the line beneath the item views, and since no item offsets
            // are set, no extra space is kept for it.
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
