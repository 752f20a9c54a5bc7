/*
 * Mirror of the subscribe call: bizSubscribeOff also needs ecode and session, and carries the
 * bizSourceId to unsubscribe from.
 */
package com.taobao.headline.model.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubscribeRemoveRequest implements IMTOPDataObject {
    public final String API_NAME = "mtop.taobao.fivemin.source.bizSubscribeOff";
    public final String VERSION = "1.0";
    public final boolean NEED_ECODE = true;
    public final boolean NEED_SESSION = true;
    public String bizSourceId;
}
