/*
 * Request body for the feed list call. It names the mtop API and version, needs a session, and
 * carries the column, the feed ids already shown, an optional sub-menu and a publish id; all of
 * these are set by FeedListBusiness.loadFeeds.
 */
package com.taobao.headline.business.feedlist;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * feed列表请求业务对象
 * 
 */
public final class FeedListRequest implements IMTOPDataObject{
	public final String API_NAME = "mtop.taobao.fivemin.column.getColumnList";
	public final String VERSION = "5.0";
	public final boolean NEED_ECODE = false;
	public final boolean NEED_SESSION = true;
	
	/**
	 * 栏目ID
	 */
	public long columnId;
	/**
	 * feed ID集合
	 */
	public String feedIds;
	/**
	 * 快评子菜单栏目名
	 */
	public String subMenu;
	/**
	 * 发布号
	 */
	public String publishId;
}
