/*
 * Request data for HeadlineService.subscribeAdd with both flags true; bizSourceId names the source
 * to subscribe to.
 */
package com.taobao.headline.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 添加订阅
 */
public class SubscribeAddRequest implements IMTOPDataObject {

	public final String API_NAME = "mtop.taobao.fivemin.source.bizSubscribeOn";

	public final String VERSION = "1.0";

	public final boolean NEED_ECODE = true;

	public final boolean NEED_SESSION = true;

	/**晃头offcialsourceId，摇头offcialsourceId*/
	public String bizSourceId;
}
