/*
 * A text view that applies a typeface loaded by CustomFontsLoader for Constants.FONT_AWESOME, in
 * bold. It does this from every constructor, so views inflated from XML also get it.
 */
package com.tallavex.tallavex.informacion;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FontAwesomeTextView extends androidx.appcompat.widget.AppCompatTextView {
    public FontAwesomeTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    public FontAwesomeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public FontAwesomeTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Runs after each super constructor; the BOLD style is applied on top of the loaded typeface.
     */
    public void init() {
        this.setTypeface(CustomFontsLoader.getTypeface(getContext(), Constants.FONT_AWESOME), Typeface.BOLD);
    }
}
