// Stand-in for the UT SDK's real-time debug switch.
package com.ut.mini.internal;

import android.util.Log;

import java.util.Map;

public class UTTeamWork {
    private static final UTTeamWork INSTANCE = new UTTeamWork();

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    public void turnOnRealTimeDebug(Map<String, String> params) {
        Log.d("UT", "real-time debug " + params);
    }
}
