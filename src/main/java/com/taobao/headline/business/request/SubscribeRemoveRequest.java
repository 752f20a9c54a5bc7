/*
 * Request data for HeadlineService.subscribeRemove with both flags true; bizSourceId names the
 * source to unsubscribe from.
 */
package com.taobao.headline.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 删除订阅
 */
public class SubscribeRemoveRequest implements IMTOPDataObject {

	public final String API_NAME = "mtop.taobao.fivemin.source.bizSubscribeOff";

	public final String VERSION = "1.0";

	public final boolean NEED_ECODE = true;

	public final boolean NEED_SESSION = true;

	/**晃头offcialsourceId，摇头offcialsourceId*/
	public String bizSourceId;
}
