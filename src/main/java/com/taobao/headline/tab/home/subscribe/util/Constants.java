/*
 * Holds string keys and fixed values for the subscribe code's request data, including the
 * subscribe list version and the app value.
 */
package com.taobao.headline.tab.home.subscribe.util;

public class Constants {
    public static final String APP = "app";
    public static final String VERSION = "version";
    public static final String USERTYPE = "userType";
    public static final String ACTION = "action";
    public static final String BIZSOURCEID = "bizSourceId";
    public static final int DEFAULT_USERTYPE = 1;
    // 订阅接口的版本号
    public static final String SUBSCRIBE_LIST_VERION = "9.0";

    public static final String PUBLISHID = "publishId";
    public static final String KEYWORDID = "keywordId";
    public static final String HEADLINE_MTOP_APP = "hl";
}
