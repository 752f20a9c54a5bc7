/*
 * Request object for the feed detail call. The final fields carry the API name, version and
 * session flags, and feedId selects the feed.
 */
package com.taobao.headline.model.business.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class FeedDetailRequest implements IMTOPDataObject {
    public final String API_NAME = "mtop.taobao.fivemin.feed.getFeedDetail";
    public final String VERSION = "2.0";
    public final boolean NEED_ECODE = false;
    public final boolean NEED_SESSION = true;

    public String feedId;

    public FeedDetailRequest() {}
}
