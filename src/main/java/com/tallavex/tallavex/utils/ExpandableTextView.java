/*
 * A TextView that shows a read-more drawable below its text when the line count given to
 * setOriginalLines exceeds Constants.POST_MAX_LINES.
 */
package com.tallavex.tallavex.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tallavex.tallavex.R;

public class ExpandableTextView extends androidx.appcompat.widget.AppCompatTextView {
    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private int originalLines;//keep original lines.

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        // The check is posted to run after the current UI pass, so a setOriginalLines call made
        // right after setting text is still seen. For example, 6 lines against the limit of 4
        // shows ic_read_more, while 4 or the default 0 shows none.
        post(new Runnable() {
            @Override
            public void run() {
                if (originalLines > Constants.POST_MAX_LINES) {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_read_more);
                }else{
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                }
            }
        });
    }

    public void setOriginalLines(int originalLines) {
        this.originalLines = originalLines;
    }

}
