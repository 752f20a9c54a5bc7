/*
 * Request body for the feed detail call; it names the mtop API and version, needs a session, and
 * feedId selects the feed.
 */
package com.taobao.headline.business.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 策划帖详情的请求业务对象
 * 
 */
public final class FeedDetailRequest implements IMTOPDataObject {
    public final String API_NAME = "mtop.taobao.fivemin.feed.getFeedDetail";
    public final String VERSION = "2.0";
    public final boolean NEED_ECODE = false;
    public final boolean NEED_SESSION = true;
    
    /**
     * 获取feed的ID
     */
    public String feedId;
}
