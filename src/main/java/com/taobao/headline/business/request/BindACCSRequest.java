/*
 * Request data for HeadlineService.bindAccs: API name, version, both flags false, and the room id
 * in colId, which bindAccs fills from its feedId argument.
 */
package com.taobao.headline.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 绑定直播间
 *
 */
public final class BindACCSRequest implements IMTOPDataObject{
	
	public final String API_NAME = "mtop.taobao.fivemin.feed.bindAccs";
	
	public final String VERSION = "1.0";
	
	public final boolean NEED_ECODE = false;
	
	public final boolean NEED_SESSION = false;
	
	/**
	 * 直播间id
	 */
	public String colId;
}
