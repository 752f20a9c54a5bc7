/*
 * Looks up a string resource by id, or returns null when there is no context.
 */
package com.taobao.android.headline.utility.util;

import android.content.Context;
import android.content.res.Resources;

public class ResourceString {

    public static String getResourcesString(Context context, int resId)
    {
        if (context != null)
        {
            Resources resources = context.getResources();
            if (resources != null)
            {
                // An unknown resId throws Resources.NotFoundException rather than returning null.
                return resources.getString(resId);
            }
        }

        return null;
    }
}
