/*
 * Display helpers: a count formatter that switches to 万 units from 10000 upward, and toast helpers
 * that look up a string resource and show it briefly while also logging it.
 */
package com.taobao.android.headline.socialbar.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.android.headline.common.log.LogTimber;

public class SocialUtil {

    public static String formatCount(long number) {
        // A negative count yields null, not text.
        if (number < 0) {
            return null;
        }
        if (number < 10000) {
            return String.valueOf(number);
        }else if (number < 10000000) {
            // Long division first drops three digits, then the float division keeps one decimal:
            // 12345 becomes 12, then 1.2, giving 1.2万, and 10000 gives 1.0万.
            float value = number / 1000L;
            return value / 10 + "万";
        }else {
            // From 10000000 up only whole 万 are shown: 12345678 gives 1234万.
            return (number / 10000) + "万";
        }
    }

    public static void showResourceToast(Context context, int resouceStringId){
        String str = getResourcesString(context,resouceStringId);
        // No toast is shown when the lookup returns null, which it does for a null Context.
        if(!TextUtils.isEmpty(str)) {
            showToast(context, str);
        }
    }

    public static String getResourcesString(Context context, int resouceStringId) {
        String strRet = null;
        if (context != null) {
            Resources resources = context.getResources();
            if(resources != null){
                strRet = resources.getString(resouceStringId);
            }
        }

        return strRet;
    }

    public static void showToast(Context context, String str){
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        LogTimber.d(str);
    }

}
