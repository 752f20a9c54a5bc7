/*
 * Request data for HeadlineService.unbindAccs: API name, version and both flags false, with no
 * parameters, so every unbind request is identical.
 */
package com.taobao.headline.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 解绑直播间
 *
 */
public final class UnbindACCSRequest implements IMTOPDataObject{
	
	public final String API_NAME = "mtop.taobao.fivemin.feed.unbindAccs";
	
	public final String VERSION = "1.0";
	
	public final boolean NEED_ECODE = false;
	
	public final boolean NEED_SESSION = false;
	
}
