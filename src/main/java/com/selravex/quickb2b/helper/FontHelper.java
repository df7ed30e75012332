/*
 * Sets DejaVu Sans or its bold face on a TextView, loading each typeface from assets once and
 * keeping it in a static EnumMap for every later call.
 */
package com.selravex.quickb2b.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

public class FontHelper {
    public enum FontType {
        FONT("fonts/DejaVuSans.ttf"),
        FONTROMED("fonts/DejaVuSans-Bold.ttf");

        private final String path;

        FontType(String path) {
            this.path = path;
        }
    }

    private static final Map<FontType, Typeface> typefaces = new EnumMap<>(FontType.class);

    public static void applyFont(Context context, TextView textView, FontType fontType) {
        Typeface typeface = typefaces.get(fontType);
        // The first use of a FontType reads its asset file; later uses reuse the cached Typeface.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontType.path);
            typefaces.put(fontType, typeface);
        }
        textView.setTypeface(typeface);
    }
}
