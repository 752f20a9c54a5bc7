/*
 * Gets a FragmentActivity from a Context and replaces a fragment in a container without adding a
 * back stack entry.
 */
package com.taobao.android.headline.utility.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class FragmentUtil {

    public static FragmentActivity getFragmentActivity(Context context) {
        FragmentActivity activity = null;
        if (context != null && context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
        return activity;
    }

    /**
     * A non-null context that is not a FragmentActivity leaves fragmentActivity null, so callers
     * must pass one; commit schedules the transaction rather than running it at once.
     */
    public static void replaceFragment(Context context, Fragment fragment, int id) {
        if (context != null) {
            FragmentActivity fragmentActivity = getFragmentActivity(context);
            fragmentActivity.getSupportFragmentManager().beginTransaction().replace(id, fragment).disallowAddToBackStack().commit();
        }
    }
}
