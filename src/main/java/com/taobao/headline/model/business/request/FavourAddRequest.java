/*
 * Describes the favour.add MTOP call, which needs ecode and session; accountId, subType, targetId
 * and targetType are the caller-filled parameters.
 */
package com.taobao.headline.model.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class FavourAddRequest implements IMTOPDataObject {
    public final String API_NAME = "mtop.cybertron.interact.favour.add";
    public final String VERSION = "1.0";
    public final boolean NEED_ECODE = true;
    public final boolean NEED_SESSION = true;
    public int accountId;
    public int subType;
    public String targetId;
    public int targetType;
}
