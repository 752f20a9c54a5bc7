/*
 * Holds string keys and fixed string and int values shared as plain constants.
 */
package com.taobao.android.headline.socialbar.util;

public class Constants {

    public final static String APP = "app";
    public final static String APPNAME_VALUE = "headline";
    public final static String FEEDID = "feedId";
    public final static String NEEDATTITUDEINFO = "needAttitudeInfo";
    public final static String NEEDBIZSOURCEINFO = "needBizSourceInfo";
    public final static String USERTYPE = "userType";
    public static final String NEEDADDVIEWCNT = "needAddViewCnt";

    /**
     * The version value is held as a string, not a number.
     */
    public final static String VERSION = "version";
    public final static String SUBSCRIBE_LIST_VERION = "8.0";

    public final static int DEFAULT_ACCOUNT_ID = -1;
    public final static int BIZID_VALUE = 1;
    public final static int ITEMTYPE_VALUE = 3;
    public final static int TARGET_TYPE_VALUE = 5;
    public final static int SUB_TYPE_VALUE = 0;
    public final static int DEFAULT_USERTYPE = 1;
    /**
     * A separate app value from APPNAME_VALUE, kept under its own name.
     */
    public static final String HEADLINE_MTOP_APP = "hl";
}
