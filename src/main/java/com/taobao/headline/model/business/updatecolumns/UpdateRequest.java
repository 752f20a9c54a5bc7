/*
 * Describes the updateBaseData MTOP call, which needs ecode and session and has updateColumList as
 * its one string parameter.
 */
package com.taobao.headline.model.business.updatecolumns;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class UpdateRequest implements IMTOPDataObject {
    public final String API_NAME = "mtop.taobao.fivemin.updateBaseData";
    public final String VERSION = "1.0";
    public final boolean NEED_ECODE = true;
    public final boolean NEED_SESSION = true;
    public String updateColumList;
}
