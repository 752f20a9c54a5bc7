package com.alibaba.android.nxt.hacks;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * android.text.TextLine keeps a few recycled instances in its static sCached array. A recycled
 * TextLine can still hold the spans, and through them the views, of the last text it measured, so
 * a destroyed activity stays reachable until the cache is cleared.
 */
public final class TextLineLeaksFixer {

    private TextLineLeaksFixer() {
    }

    /**
     * Empties TextLine's cache. Does nothing where the field is missing or not accessible.
     */
    public static void clearTextLineCache() {
        try {
            Field field = Class.forName("android.text.TextLine").getDeclaredField("sCached");
            field.setAccessible(true);
            Object[] cached = (Object[]) field.get(null);
            if (cached != null) {
                synchronized (cached) {
                    Arrays.fill(cached, null);
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
