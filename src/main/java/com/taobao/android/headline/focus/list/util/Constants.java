/*
 * Holds the parameter-name strings and fixed values used for MTOP requests, plus QueryAction codes
 * that tell a first load, a refresh and a load-more apart.
 */
package com.taobao.android.headline.focus.list.util;

/**
 * 状态信息
 */
public class Constants {

    /**
     * 页面加载状态
     */
    public interface QueryAction {
        /**
         * Codes start at 1, so 0 matches none of these actions.
         */
        int Initialize = 1;
        int Refresh = 2;
        int LoadMore = 3;
    }

    public static final int DEFAULT_USERTYPE = 1;
    public static final String HEADLINE_MTOP_APP = "hl";

    public static final String FOCUS_LIST_VERION = "8.0";// headline关注关键词版本号
    public static final String SUBSCRIBE_LIST_VERION = "12.0";// headline订阅关键词版本号

    /**
     * Used as a key, the string value counts, not the constant name: PAGRSIZE yields "pageSize".
     */
    public static final String PAGRSIZE = "pageSize";
    public static final String USERTYPE = "userType";
    public static final String VERSION = "version";
    public static final String APP = "app";
    public static final String PUBLISHID = "publishId";
    public static final String KEYWORDID = "keywordId";
    public static final String ACTION = "action";
    public static final String BIZSOURCEID="bizSourceId";
}
