// Stand-in for the festival skin SDK (obfuscated com.taobao.android.festival.e, as the code writes it): no festival skin is loaded, so the defaults stay.
package com.taobao.android.festival;

public class e {
    private static final e INSTANCE = new e();

    public static e getInstance() {
        return INSTANCE;
    }

    /** Whether a skin is set for the module. */
    public boolean a(String module) {
        return false;
    }

    /** The skin's colour for the key, or the default. */
    public int a(String module, String key, int defaultColor) {
        return defaultColor;
    }
}
