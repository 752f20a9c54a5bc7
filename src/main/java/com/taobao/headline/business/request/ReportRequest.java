/*
 * Request data for HeadlineService.reportFeed with both flags true; appKey starts with a fixed
 * value and only feedId is set per call.
 */
package com.taobao.headline.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 举报
 */
public class ReportRequest implements IMTOPDataObject {

	public final String API_NAME = "mtop.hudong.antispam.report";

	public final String VERSION = "1.0";

	public final boolean NEED_ECODE = true;

	public final boolean NEED_SESSION = true;

	/**固定值*/
	public String appKey = "headline";

	/**直播Id*/
	public String feedId;
}
