/*
 * Request object for the interaction count and status call. The three opi flags choose which of
 * favour count, comment count and favour status are requested.
 */
package com.taobao.headline.model.business.interact;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class CountAndStatusRequest implements IMTOPDataObject {
	public final String API_NAME = "mtop.cybertron.interact.countandstatus";
	public final String VERSION = "1.0";
	public final boolean NEED_ECODE = false;
	public final boolean NEED_SESSION = true;

    public int targetType;
    public int subType;

    public String targetId;

    public boolean opiFavourCount;
    public boolean opiCommentCount;
    public boolean opiFavourStatus;
}
