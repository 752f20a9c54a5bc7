package com.taobao.android.headline.common.utility.url;

import android.net.Uri;
import android.webkit.URLUtil;

/**
 *
 * UrlUtil
 * Comment: 网络链接操作类
 */
public class UrlUtil {
    // The app's own pages (the manifest's m.taobao.com link, h5.m.taobao.com) sit under this domain.
    private static final String TRUSTED_DOMAIN = "taobao.com";

    /**
     * 取url的http://协议连接地址，没有会自己补齐
     */
    public static String getHttpUrl(String url){
        String httpUrl = url;
        if(httpUrl == null ){
           return null;
        }
        if(!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)){
            httpUrl = "http:"+httpUrl;
        }
        return httpUrl;
    }

    /**
     * Only an http or https page on the app's own domain may be opened from a link.
     */
    public static boolean isTrustedUrl(String url) {
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(TRUSTED_DOMAIN)
                || host.toLowerCase().endsWith("." + TRUSTED_DOMAIN));
    }


}
