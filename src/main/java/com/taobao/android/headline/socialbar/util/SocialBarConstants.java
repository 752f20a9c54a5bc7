/*
 * Holds shared key names and default values for social-bar requests, activity arguments and intent
 * extras. Most entries are string keys, with a few numeric defaults and fixed values alongside
 * them. The class has only constants, so its values are compiled into the code that reads them.
 */
package com.taobao.android.headline.socialbar.util;

public class SocialBarConstants {

    public static final String APP = "app";
    /**
     * Default page sizes for the first comment-list request and the reply-list request; both are
     * 6.
     */
    public final static int DEFAULT_COMMET_LIST_PAGESIZE = 6;//获取评论列表页面默认的size
    public final static int DEFAULT_COMMET_REPLY_PAGESIZE = 6;//获评论回复列表默认的size
    public final static int DEFAULT_USERTYPE = 1;//获取回复列表默认的userType
    /**
     * A first-page request sends id 0 and timestamp 0 in place of the values from a previous page.
     */
    public final static int Request_First_Default_ID = 0;//请求第一页时候默认的id
    public final static long Request_First_Default_Timestamp = 0;//请求第一页时候默认的timestamp
    /**
     * Key under which activity arguments are passed.
     */
    public static final String ACTIVITY_PARAMS_NAME = "args";
    public static final String DIRECTION = "direction";
    public static final String VERSION = "version";
    public static final String PAGE_SIZE = "pageSize";
    public static final String BIZOUTITEMID = "bizOutItemId";
    public static final String TIMESTAMP = "timestamp";
    public static final String NOTE = "note";
    public static final String USERTYPE = "userType";
    public static final String ACCOUNT_ID = "accountId";
    public static final String OUTITEMID = "outItemId";
    public static final String SHOW_KEYBOARD = "isShowKeyboard";
    public static final String APPNAME = "appName";
    /**
     * Fixed value sent with the APPNAME key.
     */
    public static final String APPNAME_VALUE = "headline";
    public static final String BIZID = "bizId";
    public static final int BIZID_VALUE = 1;// 业务类型ID
    public static final String ITEMTYPE = "itemType";
    public static final int ITEMTYPE_VALUE = 3;//资源类型ID
    public static final String BLACKTIME = "blackTime";
    public static final String EXTSYMBOL = "extSymbol";// 第三方的扩展标识
    public static final String ID = "id";
    /**
     * Version string sent only with the subscription-list request, kept separate from the VERSION
     * key name above.
     */
    public static final String SUBSCRIBE_LIST_VERION = "8.0";// 获取历史订阅我的关注列表的版本号
    public static final String PULLBLACK = "pullBlack";// 拉黑标识
    public static final String CONTENT = "content";
    public static final String NEEDBIZSOURCEINFO = "needBizSourceInfo";//是否需要业务来源信息
    public static final String NEEDATTITUDEINFO = "needAttitudeInfo";
    public static final String PACOUNT = "paCount";
    public static final String OPICOMMENTCOUNT = "opiCommentCount";
    public static final String OPIFAVOURSTATUS = "opiFavourStatus";
    public static final String OPIFAVOURCOUNT = "opiFavourCount";
    public static final String NEEDADDVIEWCNT = "needAddViewCnt";//是否需要增加阅读数
    public static final String ADDSAMPLE = "addSample";// 增加类型
    public static final String EXTENDPARAM = "extendParam";// 扩展参数
    public static final String SNS_ID = "snsId";
    public static final String SUB_TYPE = "subType";
    /**
     * Default value placed under the SUB_TYPE key.
     */
    public static final int SUB_TYPE_HEADLINE = 0;
    public static final String COMMETID = "commentId";
    public static final String TITLE = "title";
    public static final String PICURL = "picUrl";
    public static final String CONTENTURL = "contentUrl";
    public static final String USER_ID = "userId";
    public static final String FEEDID = "feedId";
    /**
     * Intent extra key whose name differs in case style from the request keys around it.
     */
    public static final String INTENT_EXTRA_LAZYLOAD = "LAZYLOAD";
    public static final String PARENT_ID = "parentId";
    public static final String TYPE = "type";
    public static final String TARGET_ID = "targetId";
    public static final String TARGET_TYPE = "targetType";
    /**
     * Fixed value for the TARGET_TYPE key, used as given.
     */
    public static final int TARGET_TYPE_HEADLINE = 5;
    public static final String INTERACTTYPE = "interactType";
    public static final String TARGETTITLE = "targetTitle";
    public static final String TARGETCOVER = "targetCover";
    public static final String TARGETURL = "targetUrl";
    /**
     * A complete page address used as is, not assembled from the keys above.
     */
    public static final String COMMENT_LIST_URL = "http://h5.m.taobao.com/weapp/commentList.htm";
}
