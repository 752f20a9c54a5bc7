/*
 * Clears the TextLineLeaksFixer text-line cache each time an Activity is destroyed, through one
 * shared handler returned by instance().
 */
package com.alibaba.android.nxt.lifehandler.impl;

import android.app.Activity;

import com.alibaba.android.nxt.hacks.TextLineLeaksFixer;
import com.alibaba.android.nxt.lifecycle.ActivityLifecycleAdapter;

public class ActivityMemoryHackLifeHandler extends ActivityLifecycleAdapter<Activity> {
    private static ActivityMemoryHackLifeHandler __instance = new ActivityMemoryHackLifeHandler();

    private ActivityMemoryHackLifeHandler() {

    }

    public static ActivityMemoryHackLifeHandler instance() {
        return __instance;
    }

    @Override
    public void onDestroy(Activity activity, Object... args) {
        // Runs on every Activity destroy, whatever the activity or the extra args are.
        TextLineLeaksFixer.clearTextLineCache();
    }
}
