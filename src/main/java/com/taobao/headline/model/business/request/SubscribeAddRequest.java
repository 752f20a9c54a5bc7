/*
 * Describes the bizSubscribeOn MTOP call, which needs ecode and session and carries the
 * bizSourceId to subscribe to.
 */
package com.taobao.headline.model.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubscribeAddRequest implements IMTOPDataObject {
    public final String API_NAME = "mtop.taobao.fivemin.source.bizSubscribeOn";
    public final String VERSION = "1.0";
    public final boolean NEED_ECODE = true;
    public final boolean NEED_SESSION = true;
    public String bizSourceId;
}
