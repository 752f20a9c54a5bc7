/*
 * Counterpart of the favour add call: favour.remove needs ecode and session, and takes targetId,
 * targetType and subType but no accountId.
 */
package com.taobao.headline.model.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class FavourRemoveRequest implements IMTOPDataObject {
    public final String API_NAME = "mtop.cybertron.interact.favour.remove";
    public final String VERSION = "1.0";
    public final boolean NEED_ECODE = true;
    public final boolean NEED_SESSION = true;
    public String targetId;
    public int targetType;
    public int subType;
}
