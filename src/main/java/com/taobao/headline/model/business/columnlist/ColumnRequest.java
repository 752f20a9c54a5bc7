package com.taobao.headline.model.business.columnlist;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The request parameters to fetch column list
 */
public final class ColumnRequest implements IMTOPDataObject {
	/**
	 * The API name and version are final, while NEED_ECODE and NEED_SESSION can be changed and
	 * start false.
	 */
	public final String API_NAME = "mtop.taobao.fivemin.getBaseData";
	public final String VERSION = "4.0";
	
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	
	// The target city code for which to fetch recommended columns
	public String cityCode;
}
