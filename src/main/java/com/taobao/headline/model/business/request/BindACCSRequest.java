/*
 * Describes the bindAccs MTOP call: fixed name, version and flags needing no ecode or session,
 * plus one colId parameter.
 */
package com.taobao.headline.model.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class BindACCSRequest implements IMTOPDataObject {
    public final String API_NAME = "mtop.taobao.fivemin.feed.bindAccs";
    public final String VERSION = "1.0";
    public final boolean NEED_ECODE = false;
    public final boolean NEED_SESSION = false;
    public String colId;
}
