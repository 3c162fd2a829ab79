/*
 * Overrides only canScroll, the check ViewPager makes before taking over a horizontal drag, so
 * that zoomable images get the drag first.
 */
package com.tallavex.tallavex.informacion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager que deja el desplazamiento horizontal a las imágenes ampliables
 */
public class ZoomableViewPager extends ViewPager {

    public ZoomableViewPager(Context context) {
        super(context);
    }

    public ZoomableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Asks the image whether it can still pan in direction -dx. If it can, the drag stays in
        // the image; if not, the pager changes page. Other views use the default check.
        if (v instanceof ZoomableImageView) {
            return ((ZoomableImageView) v).canScrollHorizontallyFroyo(-dx);
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }
}
