// Stand-in for the UT share SDK's web-page share bridge object: holds the activity whose page it serves.
package com.ut.share.business;

import android.app.Activity;

public class StartShareMenuJsBrige {
    private final Activity mActivity;

    public StartShareMenuJsBrige(Activity activity) {
        mActivity = activity;
    }
}
