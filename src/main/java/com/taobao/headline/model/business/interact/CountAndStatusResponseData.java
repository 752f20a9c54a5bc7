/*
 * Comment and favour counts and the favour status for one target, as returned.
 */
package com.taobao.headline.model.business.interact;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class CountAndStatusResponseData implements IMTOPDataObject {
    public long targetId;

    public int commentCount;
    public int favourCount;
    public boolean favourStatus;
}
