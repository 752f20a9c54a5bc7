/*
 * Turns a URL string into one with an http or https scheme, and passes null through unchanged.
 */
package com.taobao.android.headline.utility.url;

import android.webkit.URLUtil;

public class UrlUtil {

    public static String getHttpUrl(String url)
    {
        if (url == null)
        {
            return null;
        }

        // 如果是不是以http://或https://开头那么我们就在前面添加一个http:
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url))
        {
            return "http:" + url;
        }

        return url;
    }
}
