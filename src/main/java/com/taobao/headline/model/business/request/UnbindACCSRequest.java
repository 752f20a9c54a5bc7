/*
 * Describes the unbindAccs MTOP call, which needs no ecode or session; unlike the bind call, it
 * carries no parameters at all.
 */
package com.taobao.headline.model.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class UnbindACCSRequest implements IMTOPDataObject {
    public final String API_NAME = "mtop.taobao.fivemin.feed.unbindAccs";
    public final String VERSION = "1.0";
    public final boolean NEED_ECODE = false;
    public final boolean NEED_SESSION = false;
}
