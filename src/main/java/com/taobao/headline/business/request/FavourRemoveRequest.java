/*
 * Request data for the favour-remove call, like FavourAddRequest but without accountId;
 * HeadlineService.removeFavour sets targetType 5 and subType 0.
 */
package com.taobao.headline.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 移除赞
 */
public final class FavourRemoveRequest implements IMTOPDataObject{

	public final String API_NAME = "mtop.cybertron.interact.favour.remove";
	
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
}
