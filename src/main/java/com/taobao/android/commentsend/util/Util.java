/*
 * Static helpers that parse strings and URI query values into numbers, format counts in units of
 * 万, show toasts from strings or resources, and use a Context as an Activity for fragment swaps
 * and view inflation. The number parsers return -1 as their failure value, so a stored -1 cannot
 * be told apart from a miss. getIntFromMap and getLongFromMap delegate to stringToInt and
 * stringToLong.
 */
package com.taobao.android.commentsend.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 工具类
 */
public class Util {
    /**
     * Returns -1 when the key is absent, its value is empty, or stringToInt rejects it; the map
     * itself must not be null.
     */
    public static int getIntFromMap(Map<String, String> map, String key) {
        int iRet = -1;
        String value = map.get(key);
        if (!TextUtils.isEmpty(value)) {
            iRet = stringToInt(value);
        }
        return iRet;
    }

    public static long getLongFromMap(Map<String, String> map, String key) {
        long lRet = -1;
        String value = map.get(key);
        if (!TextUtils.isEmpty(value)) {
            lRet = stringToLong(value);
        }
        return lRet;
    }

    /**
     * 如果转义失败，返回-1
     */
    public static int stringToInt(String str) {
        // isDigitsOnly rejects signs, so negative text yields -1, and a digit string past the int
        // range throws NumberFormatException, which is caught and also gives -1.
        int iRet = -1;
        if (!TextUtils.isEmpty(str)
            && TextUtils.isDigitsOnly(str)) {
            try {
                iRet = Integer.valueOf(str);
            } catch (NumberFormatException e) {
                iRet = -1;
            }
        }
        return iRet;
    }

    public static long stringToLong(String str) {
        long lRet = -1;
        if (!TextUtils.isEmpty(str)
                && TextUtils.isDigitsOnly(str)) {
            // There is no catch here, so a digit string beyond the long range throws
            // NumberFormatException to the caller.
            lRet = Long.valueOf(str);
        }
        return lRet;
    }

    /**
     * Each query name is mapped to the value getQueryParameter returns for it, so a repeated key
     * keeps one entry; with no parameters, an empty map is returned.
     */
    public static Map<String,String> parseUriParamsToMap(Uri uri) {
        Map<String, String> parameterMap = new HashMap<>();
        Set<String> parameterNames = uri.getQueryParameterNames();
        if (parameterNames == null || parameterNames.size() == 0) {
            return parameterMap;
        }
        String parameterValue;
        for (String parameterKey : parameterNames) {
            parameterValue = uri.getQueryParameter(parameterKey);
            parameterMap.put(parameterKey,parameterValue);
        }
        return parameterMap;
    }

    /**
     * Returns the sign of src minus dst without subtracting, so extreme values cannot overflow.
     */
    public static int compare(int src,int dst) {
        int iRet;
        if (src > dst) {
            iRet = 1;
        }
        else if (src < dst) {
            iRet = -1;
        }
        else {
            iRet = 0;
        }
        return iRet;
    }

    /**
     * Nothing is shown when the context is null or the resource string is empty.
     */
    public static void showResourceToast(Context context,int resourceId) {
        String str = getResourcesString(context, resourceId);
        if (!TextUtils.isEmpty(str)) {
            showToast(context, str);
        }
    }

    public static void showToast(Context context, String tips) {
        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
        Log.d("TAG", tips);
    }

    /**
     * Below 10000 the plain number is returned; otherwise one decimal of 万 is kept, rounded on the
     * hundreds digit. Example: 12550 gives wan 1 and qian 2, and the hundreds digit 5 rounds qian
     * up to 3, giving 1.3万. For 19960, qian 9 rounds to 10, which carries into wan and gives 2万.
     */
    public static String formatNum(long count) {
        String s;
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            StringBuffer sb = new StringBuffer();
            int wan = (int) (count / 10000);
            int qian = (int) (count % 10000 / 1000);
            if ((int) (count % 1000 / 100) >= 5) {
                qian += 1;
                if (qian > 9) {
                    wan += 1;
                    qian = 0;
                }
            }
            sb.append(wan);
            if (qian > 0) {
                sb.append(".").append(qian);
            }
            sb.append("万");
            s = sb.toString();
        }
        return s;
    }

    public static String getResourcesString(Context context, int id) {
        String strRet = null;
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                strRet = resources.getString(id);
            }
        }
        return strRet;
    }

    /**
     * Returns null for any context that is not an Activity, such as an application context or a
     * ContextWrapper around an activity.
     */
    public static Activity getActivity(Context context) {
        Activity activity = null;
        if (context != null && context instanceof Activity) {
            activity = (Activity)context;
        }
        return activity;
    }

    public static FragmentActivity getFragmentActivity(Context context) {
        FragmentActivity activity = null;
        if (context != null && context instanceof FragmentActivity) {
            activity = (FragmentActivity)context;
        }
        return activity;
    }

    /**
     * The context must be a FragmentActivity, because for any other non-null context
     * getFragmentActivity returns null before the transaction is built. The replaced fragment is
     * not added to the back stack.
     */
    public static void replaceFragment(Context context, Fragment fragment, int id) {
        if (context != null) {
            FragmentActivity fragmentActivity = Util.getFragmentActivity(context);
            fragmentActivity.getSupportFragmentManager().beginTransaction().replace(id,fragment).disallowAddToBackStack().commit();
        }
    }

    /**
     * Inflates with attachToRoot false, so the layout params come from pViewGroup, and then adds
     * the view itself. Returns null when the context is null; pViewGroup must not be null.
     */
    public static View addViewFromLayout(Context context,int layoutId,ViewGroup pViewGroup) {
        View pView = null;
        if (context != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            if (layoutInflater != null) {
                pView = layoutInflater.inflate(layoutId,pViewGroup,false);
                pViewGroup.addView(pView);
            }
        }
        return pView;
    }
}
