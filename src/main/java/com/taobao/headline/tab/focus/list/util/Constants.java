/*
 * Holds string keys and fixed numbers as compile-time constants, so callers share one spelling of
 * each key and value instead of repeating literals.
 */
package com.taobao.headline.tab.focus.list.util;

public class Constants {

    public final static String PAGRSIZE = "pageSize";


    public final static String APP = "app";
    public final static String ACTION = "action";
    public final static String USERTYPE = "userType";

    public final static String PUBLISHID = "publishId";
    public final static String  VERSION = "version";
    /**
     * A plain int default with no link to any key in this class; callers decide where it is used.
     */
    public final static int DEFAULT_USERTYPE = 1;
    public final static String KEYWORDID = "keywordId";

    public final static String BIZSOURCEID = "bizSourceId";

    public static final String HEADLINE_MTOP_APP = "hl";


    /**
     * The nested interface works as a constant holder: the three codes are 1, 2 and 3, and a value
     * outside this set matches none of them.
     */
    public interface QueryAction {
        public static final int Initialize = 1;
        //拉取-下拉刷新
        public static final int Refresh = 2;
        //拉取-向上滚动
        public static final int LoadMore = 3;
    }
    /**
     * Kept as a String, not a number, so it is compared or sent as text.
     */
    public static final String FOCUS_LIST_VERION= "8.0";
}
