// Stand-in for the SPM tracking SDK: the SPM id given to a view is logged.
package com.taobao.tracking.spm;

import android.util.Log;
import android.view.View;

public class SpmTracker {
    public static void setSpmTag(View view, String spm) {
        Log.d("SpmTracker", spm + " -> " + view);
    }
}
