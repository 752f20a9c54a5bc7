/*
 * Finds a child view by id and returns it typed, or returns null when the root is null, the id is
 * absent, or the view is not an instance of the requested class.
 */
package com.taobao.android.headline.home.util;

import android.view.View;

public class ViewFinder {
    public static <T extends View> T findViewById(View root, int id, Class<T> clazz) {
        T view = null;
        if(root != null){
            View v = root.findViewById(id);
            if (v != null && clazz.isAssignableFrom(v.getClass())) {
                view = clazz.cast(v);
            }
        }
        return view;
    }
}
