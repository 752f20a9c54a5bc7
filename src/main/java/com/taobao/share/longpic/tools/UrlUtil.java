/*
 * Turns possibly scheme-less URLs into absolute ones and parses them into Android Uri objects.
 */
package com.taobao.share.longpic.tools;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtil {
    public static String getFullUrl(String url) {
        String fullUrl = null;
        if (!TextUtils.isEmpty(url)) {
            String protocol = null;
            int pos = url.indexOf("://");
            if (pos != -1) {
                protocol = url.substring(0, pos);
            }

            if (TextUtils.isEmpty(protocol)) {
                if (url.startsWith("//")) { //	//aaa.bb.cc
                    fullUrl = "http:" + url;
                } else {                  //	a.b.cc/dddd
                    fullUrl = "http://" + url;
                }
            } else {//https或其它协议直接返回
                fullUrl = url;
            }
        }
        // The result is null for null or empty input.
        return fullUrl;
    }

    public static Uri getUri(String url) {
        Uri uri = null;
        String str = getFullUrl(url);
        uri = Uri.parse(str);
        return uri;
    }
}
