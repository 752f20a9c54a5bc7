/*
 * Request data for HeadlineService.updateColumns, which passes the new column subscriptions as one
 * string in updateColumList; both flags are true.
 */
package com.taobao.headline.business.updatecolumns;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class UpdateRequest implements IMTOPDataObject{
	
	public final String API_NAME = "mtop.taobao.fivemin.updateBaseData";
	
	public final String VERSION = "1.0";
	
	public final boolean NEED_ECODE = true;
	
	public final boolean NEED_SESSION = true;
	
	/**
	 * 要更新订阅的频道id
	 */
	public String updateColumList;
	
}
