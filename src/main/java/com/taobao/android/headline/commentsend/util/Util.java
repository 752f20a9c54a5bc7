/*
 * Static helpers for showing a short toast that is also logged, reading a string resource and
 * narrowing a Context to an activity type. Each lookup returns null instead of throwing when the
 * context is null or of the wrong type.
 */
package com.taobao.android.headline.commentsend.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.taobao.android.headline.common.log.LogTimber;

public class Util {
    public static void showToast(Context context, String tips) {
        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
        LogTimber.d(tips);
    }

    /**
     * 获取对应资源文案
     */
    public static String getResourcesString(Context context, int resId) {
        // Stays null when the context or its resources are null; an unknown resId still makes
        // getString throw.
        String result = null;

        if (context != null) {
            Resources resources = context.getResources();

            if (resources != null) {
                result = resources.getString(resId);
            }
        }

        return result;
    }

    public static Activity getActivity(Context context) {
        if (context != null) {
            // Only a context that is itself an Activity matches; a wrapper around an activity or
            // the application context yields null.
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    public static FragmentActivity getFragmentActivity(Context context) {
        if (context != null) {
            // Same narrowing rule as getActivity, but a plain Activity that is not a
            // FragmentActivity also yields null.
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
        }
        return null;
    }
}
