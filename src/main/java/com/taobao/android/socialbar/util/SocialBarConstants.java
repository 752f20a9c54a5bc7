/*
 * Shared constants for the social bar: string keys naming fields, plus fixed values paired with
 * some of them.
 */
package com.taobao.android.socialbar.util;

public class SocialBarConstants {
	// http-url
	public static final String COMMENT_LIST_URL = "http://h5.shop.example/weapp/commentList.htm";
	/**
	 * The string, not the constant name, is what a lookup by key matches, so editing a string
	 * changes the key itself.
	 */
	public static final String TYPE = "type";
	public static final String TARGET_TYPE = "targetType";
	public static final String TARGET_ID = "targetId";
	public static final String TARGETTITLE = "targetTitle";
	public static final String TARGETCOVER = "targetCover";
	public static final String TARGETURL = "targetUrl";
	public static final String SUB_TYPE = "subType";
	public static final String ACCOUNT_ID = "accountId";
	public static final String BIZID = "bizId";
	
	// comment
	public static final int TARGET_TYPE_HEADLINE = 5;
	/**
	 * Each _VALUE constant is a fixed value, not a key, and is named to pair with the key of the
	 * same stem (BIZID, APPNAME, ITEMTYPE).
	 */
	public static final int BIZID_VALUE = 1;
	public static final String APPNAME = "appName";
	public static final String APPNAME_VALUE = "shopapp";
	public static final String ITEMTYPE = "itemType";
	public static final int ITEMTYPE_VALUE = 3;
	public static final String BIZOUTITEMID = "bizOutItemId";
	public static final String OUTITEMID = "outItemId";
	public static final String TITLE = "title";
	public static final String CONTENTURL = "contentUrl";
	public static final String PICURL = "picUrl";
	public static final String NOTE = "note";
	public static final String EXTSYMBOL = "extSymbol";
	public static final String PARENT_ID = "parentId";

	/**
	 * SUB_TYPE_HEADLINE is 0, which is also the int default, so an unset int field cannot be told
	 * apart from this subtype.
	 */
	public static final int SUB_TYPE_HEADLINE = 0;

	public static final String OPICOMMENTCOUNT = "opiCommentCount";
	public static final String OPIFAVOURCOUNT = "opiFavourCount";
	public static final String OPIFAVOURSTATUS = "opiFavourStatus";
	public static final String PACOUNT = "paCount";
}
