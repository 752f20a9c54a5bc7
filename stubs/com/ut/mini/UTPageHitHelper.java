// Stand-in for the UT SDK's page-hit helper: page enter/leave go to the default tracker.
package com.ut.mini;

public class UTPageHitHelper {
    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();
    private boolean mAutoPageTrack = true;

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public void pageAppear(Object page) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(page);
    }

    public void pageDisAppear(Object page) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(page);
    }

    public void turnOffAutoPageTrack() {
        mAutoPageTrack = false;
    }
}
