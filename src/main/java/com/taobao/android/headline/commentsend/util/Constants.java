/*
 * Shared string keys and numeric defaults with no behaviour of their own. All are compile-time
 * constants, so Java inlines them into each caller, and changing a value requires those callers to
 * be recompiled.
 */
package com.taobao.android.headline.commentsend.util;

public class Constants {

    public final static String INTENT_EXTRA_LAZYLOAD = "LAZYLOAD";

    /**
     * Zero id and zero timestamp, which by their names are the starting values for a first
     * request.
     */
    public final static int Request_First_Default_ID = 0;
    public final static long Request_First_Default_Timestamp = 0;

    /**
     * Both list and reply page sizes are fixed at six items per page.
     */
    public final static int DEFAULT_COMMET_LIST_PAGESIZE = 6;
    public final static int DEFAULT_COMMET_REPLY_PAGESIZE = 6;

    //==================参数定义===================
    public final static String TYPE = "type";
    public final static String CONTENT = "content";

    public final static String INTERACTTYPE = "interactType";
    public final static String TARGETURL = "targetUrl";
    public final static String TARGET_ID = "targetId";
    public final static String TARGET_TYPE = "targetType";
    public final static String PARENT_ID = "parentId";
    public final static String EXTSYMBOL = "extSymbol";
    public final static String ACCOUNT_ID = "accountId";

    /**
     * Single key name under which a bundle of activity arguments can be stored.
     */
    public final static String ACTIVITY_PARAMS_NAME = "args";

    public final static String COMMETID = "commentId";

    public final static String USER_ID = "userId";
    public final static String TIMESTAMP = "timestamp";
    public final static String DIRECTION = "direction";
    public final static String PAGE_SIZE = "pageSize";
    public final static String SUB_TYPE = "subType";
    public final static String ID = "id";

    public final static String TARGETCOVER = "targetCover";
    public final static String TARGETTITLE = "targetTitle";

    public final static String BLACKTIME = "blackTime";
    public final static String PULLBLACK = "pullBlack";
    public final static String USERTYPE = "userType";

    //已读量累计捕获
    public static final String PACOUNT = "paCount";
    public static final String ADDSAMPLE = "addSample";
}
