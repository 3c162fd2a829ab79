package com.tallavex.tallavex.Font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Manages the fonts of the typeface
 *
 */
public class TypefaceUtil {

    /**
     * replace old typface for custom one
     *
     * @param context:  context de la aplicación
     * @param oldFonts: name of the Typeface field to replace
     * @param newFont:  asset path of the new font
     */
    public static void overrideFont(Context context, String oldFonts, String newFont) {
        // Any failure, such as a missing asset or an unknown field, is only logged and the
        // previous font stays.
        try {
            Typeface newTypeface = Typeface.createFromAsset(context.getAssets(), newFont);
            // oldFonts must name a static Typeface field such as "SERIF", or this throws
            // NoSuchFieldException.
            Field field = Typeface.class.getDeclaredField(oldFonts);
            field.setAccessible(true);
            // The target is null because the field is static.
            field.set(null, newTypeface);
        } catch (Exception e) {
            String message = "Can not set custom font " + newFont + " instead of " + oldFonts;
            Log.e(message, e.getMessage());
        }

    }

}
