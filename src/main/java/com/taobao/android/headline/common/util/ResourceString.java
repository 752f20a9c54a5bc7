/*
 * Looks up a string resource by id and returns null when the context or its Resources are null.
 */
package com.taobao.android.headline.common.util;

import android.content.Context;
import android.content.res.Resources;

public class ResourceString {

    public static String getResourcesString(Context context, int resourceId) {
        String pRet = null;
        if (null != context) {
            Resources resources = context.getResources();
            if (null != resources) {
                // An id that names no string resource makes getString throw
                // Resources.NotFoundException instead of returning null.
                pRet = resources.getString(resourceId);
            }
        }
        return pRet;
    }
}
