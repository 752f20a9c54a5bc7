/*
 * Key names and default values for subscription request parameters, such as the user type, publish
 * and keyword ids and list version, kept as shared string and int constants.
 */
package com.taobao.android.headline.home.tab.subscribe.util;

public class Constants {
    public final static String USERTYPE = "userType";
    public final static String                EXTENDPARAM = "extendParam";
    public final static String EXTENDPARAM_type = "type";
    public final static String                BIZSOURCEID = "bizSourceId";
    public final static String KEYWORDID = "keywordId";
    public final static String                PUBLISHID   = "publishId";
    public final static String VERSION = "version";
    public final static String ACTION = "action";
    public final static String APP = "app";
    /**
     * Default value to send under USERTYPE.
     */
    public static final int        DEFAULT_USERTYPE            = 1;
    /**
     * Version value for the subscribe list request.
     */
    public static final String     SUBSCRIBE_LIST_VERION       = "9.0";
}
