/*
 * Small helpers for the home module: a connectivity check, a null-safe collection emptiness test,
 * navigation from a feed to its detail page, and a null-safe string resource lookup.
 */
package com.taobao.android.headline.home.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.util.FeedUtil;
import com.taobao.android.nav.Nav;

import java.util.Collection;

public final class Utils {

    /**
     * 判断网络是否连接；无法获取网络状态时视为已连接
     */
    public static boolean isOnline(Context context) {

        // Only when the service is present does the result depend on the network; no active
        // network then gives false.
        boolean isOnline = true;

        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // 获取网络状态
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                isOnline = (netInfo != null && netInfo.isConnected());
            }
        }

        return isOnline;
    }

    public static boolean isEmpty(Collection<?> collection) {
        // Null and empty collections are both treated as empty.
        return collection == null || collection.isEmpty();
    }

    /**
     * Passes the feed id as an extra with the detail address FeedUtil builds; an empty address
     * does nothing, and a null context or feed returns early.
     */
    public static void go2WebDetail(Context context, Feed feed) {
        if (feed == null || context == null) return;

        Bundle bundle = new Bundle();
        bundle.putLong("feedId", feed.feedId);
        String detailUrl = FeedUtil.makeNewDetailUrl(feed);
        if (!TextUtils.isEmpty(detailUrl)) {
            Nav.from(context).withExtras(bundle).toUri(detailUrl);
        }
    }

    /**
     * Returns null instead of throwing when the context or its resources are null; an unknown id
     * still throws from getString.
     */
    public static String getResourcesString(Context context, int id) {
        String strRet = null;
        if (null != context) {
            Resources resources = context.getResources();
            if (null != resources) {
                strRet = resources.getString(id);
            }
        }
        return strRet;
    }
}
