/*
 * Describes the antispam report MTOP call, which needs ecode and session; appKey defaults to
 * "headline", and feedId is set for each report.
 */
package com.taobao.headline.model.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReportRequest implements IMTOPDataObject{
    public final String API_NAME = "mtop.hudong.antispam.report";
    public final String VERSION = "1.0";
    public final boolean NEED_ECODE = true;
    public final boolean NEED_SESSION = true;
    public String appKey = "headline";
    public String feedId;
}
