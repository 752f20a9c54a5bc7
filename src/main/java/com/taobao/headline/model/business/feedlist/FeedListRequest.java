/*
 * Request object for the column feed list call. columnId, subMenu, feedIds and publishId are set
 * for each page by FeedListBusiness or HeadLineService.getFeeds.
 */
package com.taobao.headline.model.business.feedlist;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class FeedListRequest implements IMTOPDataObject {
	public final String API_NAME = "mtop.taobao.fivemin.column.getColumnList";
	public final String VERSION = "5.0";
	public final boolean NEED_ECODE = false;
	public final boolean NEED_SESSION = true;
	
	public String publishId;
	public String subMenu;
	public long columnId ;
	public String feedIds;
}
