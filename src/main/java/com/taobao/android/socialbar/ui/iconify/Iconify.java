package com.taobao.android.socialbar.ui.iconify;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies the icon font to text views so that icons can be drawn as text.
 */
public final class Iconify {
    private static final String TTF_FILE = "fonts/socialbar.ttf";
    private static Typeface typeface = null;

    /**
     * Each view gets null if the font asset fails to load.
     */
    public static void addIcons(TextView... views) {
        for (TextView view : views) {
            view.setTypeface(getTypeface(view.getContext()));
        }
    }

    /**
     * Gets the typeface to set on the textView automatically by {@link #addIcons(android.widget.TextView...)}.
     * Returns null if the font asset cannot be loaded.
     */
    public static Typeface getTypeface(Context context) {
        // The font is cached statically after the first load. A failed load is not cached, so
        // later calls retry it and return null again.
        if (typeface == null) try {
            typeface = Typeface.createFromAsset(context.getAssets(), TTF_FILE);
        } catch (RuntimeException e) {
            return null;
        }
        return typeface;
    }
}
