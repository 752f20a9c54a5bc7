/*
 * Reads and writes single string values in a named, app-private SharedPreferences file, and does
 * nothing when the context is null.
 */
package com.taobao.android.headline.utility.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference存储
 * sp
 */

public class SPHelper {

    public static String getString(Context context, String spName, String key) {
        String value = null;

        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            if (sp != null) {
                // A missing key gives "", while a null context gives null, so callers can tell the
                // two cases apart.
                value = sp.getString(key, "");
            }
        }

        return value;
    }

    public static void putString(Context context, String spName, String key, String value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, value);
                // apply updates the in-memory values at once and writes to disk in the background,
                // so a following getString already sees the new value.
                editor.apply();
            }
        }
    }
}
