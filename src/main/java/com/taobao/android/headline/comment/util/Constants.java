/*
 * Shared constants for the comment module: the default user type and page sizes, plus string keys
 * used as parameter names for user, target, paging, interaction and activity arguments. Callers
 * use these names as map or intent keys, so a changed value changes what is sent or read.
 */
package com.taobao.android.headline.comment.util;

public class Constants {
	//用户评论默认值
	public static final int DEFAULT_USERTYPE = 1;
	
	//评论默认每页显示的条数
	public static final int DEFAULT_COMMET_LIST_PAGESIZE = 6;
	
	//评论详情默认每页显示的条数
	public static final int DEFAULT_COMMET_REPLY_PAGESIZE = 6;

	//用户ID
	public final static String USER_ID = "userId";
	
	//主账号ID
	public final static String ACCOUNT_ID = "accountId";
	
	//用户类型
	public final static String USERTYPE = "userType";
	
	/**
	 * Key under which a request timestamp is passed.
	 */
	public final static String TIMESTAMP = "timestamp";
	/**
	 * Timestamp and id values of zero, named as the defaults for a first request.
	 */
	public final static long Request_First_Default_Timestamp = 0;
	public final static int Request_First_Default_ID = 0;
	public static final String APP = "app";
    public static final String VERSION = "version";
    public static final String SUB_TYPE = "subType";
	/**
	 * Version string kept next to the version key; it is a plain string, not a number.
	 */
	public final static String SUBSCRIBE_LIST_VERION = "8.0";
	
	//intent传递，延迟加载
	public final static String INTENT_EXTRA_LAZYLOAD = "LAZYLOAD";
	public final static String ID = "id";
	public final static String TARGET_TYPE = "targetType";
	public final static String TARGET_ID = "targetId";
	public final static String PAGE_SIZE = "pageSize";
	public final static String TYPE = "type";
	public final static String PARENT_ID = "parentId";
	public final static String CONTENT = "content";
	public final static String INTERACTTYPE = "interactType";
	public final static String TARGETTITLE = "targetTitle";
	public final static String TARGETCOVER = "targetCover";
	public final static String TARGETURL = "targetUrl";
	public final static String COMMETID = "commentId";
	public final static String EXTSYMBOL = "extSymbol";
	public final static String BLACKTIME = "blackTime";
	public final static String FEEDIDS = "feedIds";
	public final static String PACOUNT = "paCount";
	public final static String ADDSAMPLE = "addSample";
	public final static String PULLBLACK = "pullBlack";
	public final static String OPIFAVOURSTATUS = "opiFavourStatus";
	public final static String OPITRAMPLESTATUS = "opiTrampleStatus";
	public final static String OPIFAVOURCOUNT = "opiFavourCount";
	public final static String OPITRAMPLECOUNT = "opiTrampleCount";
    public final static String DIRECTION = "direction";
	/**
	 * Key for passing activity arguments.
	 */
	public final static String ACTIVITY_PARAMS_NAME = "args";
}
