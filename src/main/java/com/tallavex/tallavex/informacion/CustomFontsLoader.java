package com.tallavex.tallavex.informacion;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the app's own fonts from assets once and keeps them. Indexes are the font constants of
 * Constants (FONT_AWESOME = 0, the icon font).
 */
public class CustomFontsLoader {

    private static final String[] FONT_PATHS = {"fonts/icons.ttf"};
    private static final Typeface[] fonts = new Typeface[Constants.NUM_OF_CUSTOM_FONTS];

    public static Typeface getTypeface(Context context, int index) {
        if (fonts[index] == null) {
            fonts[index] = Typeface.createFromAsset(context.getAssets(), FONT_PATHS[index]);
        }
        return fonts[index];
    }
}
