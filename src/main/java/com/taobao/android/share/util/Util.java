/*
 * Returns the given Context cast to Activity when it is one, and null for a null or non-Activity
 * context.
 */
package com.taobao.android.share.util;

import android.app.Activity;
import android.content.Context;

public class Util {

    public static Activity getActivity(Context context) {
        Activity activity = null;
        if (context != null) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        }
        return activity;
    }
}
