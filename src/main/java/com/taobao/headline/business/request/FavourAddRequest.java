/*
 * Request data for the favour-add call with both flags true; HeadlineService.addFavour fills
 * targetId and sets targetType 5, subType 0 and accountId -1.
 */
package com.taobao.headline.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 添加赞
 */
public final class FavourAddRequest implements IMTOPDataObject{

	public final String API_NAME = "mtop.cybertron.interact.favour.add";
	
	public final String VERSION = "1.0";
	
	public final boolean NEED_ECODE = true;
	
	public final boolean NEED_SESSION = true;
	
	/**
	 * 直播id
	 */
	public String targetId;
	
	/**
	 * 互动class 5直播
	 */
	public int targetType;
	
	/**
	 * 互动method
	 */
	public int subType;
	
	/**
	 * 操作者的userId
	 */
	public int accountId;
}
