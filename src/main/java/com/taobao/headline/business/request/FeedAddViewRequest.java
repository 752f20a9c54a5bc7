/*
 * Request data that HeadlineService.addFeedView sends to count one view of a feed; both flags are
 * false and only feedId changes per call.
 */
package com.taobao.headline.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 增加某条直播的阅读数量
 *
 */
public final class FeedAddViewRequest implements IMTOPDataObject{
	
	public final String API_NAME = "mtop.taobao.fivemin.feed.addVeiw";
	
	public final String VERSION = "1.0";
	
	public final boolean NEED_ECODE = false;
	
	public final boolean NEED_SESSION = false;
	
	/**
	 * 直播id
	 */
	public String feedId;	
	
}
