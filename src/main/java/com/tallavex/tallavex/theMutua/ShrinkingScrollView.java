/*
 * A ScrollView that shrinks to fit its content when the content is short, and goes back to its
 * LinearLayout weight when the content needs more room. Each measure pass compares the content's
 * natural height with the height the parent offers. When that changes, it swaps its layout params
 * between a fixed height and the stored weight, then posts a new layout request. Its parent must
 * be a LinearLayout, since the layout params are cast to LinearLayout.LayoutParams.
 */
package com.tallavex.tallavex.theMutua;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ShrinkingScrollView extends ScrollView {
    public ShrinkingScrollView(Context context) {
        super(context);
    }

    public ShrinkingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShrinkingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * -1 means no weight has been saved yet; the first onMeasure stores the weight from the
     * layout, so it can be restored after being set to 0.
     */
    private float original_weight = -1;
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int h;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        float weight = params.weight;
        if (original_weight == -1) {
            original_weight = params.weight;
        }
        // Example: the weight gives 800px and the content needs 300px, so 800 >= 300; the view
        // switches to weight 0 and height 300, and reports 300 straight away. If the content later
        // needs 900px while the height is fixed at 300, then 300 < 900, so the saved weight comes
        // back with height 0.
        if (getChildCount() > 0 && getVisibility() != View.GONE) {
            // Measure the content unbounded to learn its natural height
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            h = getChildAt(0).getMeasuredHeight();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (this.getMeasuredHeight() >= h) {
                if (weight != 0) {
                    params.weight = 0;
                    params.height = h;
                    setLayoutParams(params);
                    // The layout params were changed during measurement, so a new layout pass is
                    // posted to run after the current pass rather than requested inside it.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            requestLayout();
                        }
                    });
                }
                setMeasuredDimension(getMeasuredWidth(), h);
            } else if (weight == 0) {
                params.weight = original_weight;
                params.height = 0;
                setLayoutParams(params);
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                    }
                });
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
