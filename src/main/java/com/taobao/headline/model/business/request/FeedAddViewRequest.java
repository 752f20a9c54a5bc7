/*
 * Describes the MTOP call named in API_NAME for recording a feed view; it needs no ecode or
 * session and sends one feedId.
 */
package com.taobao.headline.model.business.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class FeedAddViewRequest implements IMTOPDataObject {
    public final String API_NAME = "mtop.taobao.fivemin.feed.addVeiw";
    public final String VERSION = "1.0";
    public final boolean NEED_ECODE = false;
    public final boolean NEED_SESSION = false;
    public String feedId;
}
