/*
 * Helpers that narrow a Context to a FragmentActivity and swap a fragment into a container through
 * that activity's support fragment manager.
 */
package com.taobao.android.headline.common.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class FragmentUtil {

    public static FragmentActivity getFragmentActivity(Context context) {
        FragmentActivity pRet = null;
        if (context != null && context instanceof FragmentActivity) {
            pRet = (FragmentActivity) context;
        }
        return pRet;
    }

    /**
     * Does nothing when the context is null or not a FragmentActivity; the replacement is not put
     * on the back stack, so Back does not restore the previous fragment.
     */
    public static void replaceFragment(Context context, Fragment fragment, int id) {
        if (context != null) {
            FragmentActivity fragmentActivity = getFragmentActivity(context);
            if (fragmentActivity != null) {
                fragmentActivity.getSupportFragmentManager().beginTransaction()
                    .replace(id, fragment).disallowAddToBackStack().commit();
            }
        }
    }
}
