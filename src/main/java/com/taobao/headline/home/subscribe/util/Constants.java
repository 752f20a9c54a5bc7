/*
 * Key names and defaults for subscription mtop request parameters, such as the app tag, user type
 * and subscribe list API version.
 */
package com.taobao.headline.home.subscribe.util;

public class Constants {
    // mtop
    public static final String HEADLINE_MTOP_APP = "hl";
    public static final String ACTION = "action";
    public static final String APP = "app";
    public static final String VERSION = "version";

    public static final String BIZSOURCEID = "bizSourceId";
    public static final String PUBLISHID = "publishId";
    public static final String USERTYPE = "userType";
    public static final int DEFAULT_USERTYPE = 1;

    public static final String SUBSCRIBE_LIST_VERION = "8.0";
}
