package com.taobao.android.headline.common.utility.url;

import android.webkit.URLUtil;

/**
 *
 * UrlUtil
 * Comment: 网络链接操作类
 */
public class UrlUtil {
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


}
