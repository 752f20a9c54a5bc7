// Stand-in for the crash reporter SDK: no reports are sent; crashes go on to the handler that was there before.
package com.alibaba.motu.crashreporter;

import android.content.Context;
import android.util.Log;

public class MotuCrashReporter {
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();
    private ReporterConfigure mConfigure;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public void enable(Context context, String appId, String appKey, String appVersion, String channel,
                       ReporterConfigure configure) {
        mConfigure = configure;
        Log.d("MotuCrashReporter", "enabled for " + appKey + " " + appVersion);
    }
}
