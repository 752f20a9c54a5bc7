/*
 * Output wrapper for the feed list call, which exposes its FeedListResponseData through getData.
 */
package com.taobao.headline.model.business.feedlist;

import mtopsdk.mtop.domain.BaseOutDo;

public final class FeedListResponse extends BaseOutDo {
    public FeedListResponseData data;

    public FeedListResponse() {
    }

    public Object getData() {
        return this.data;
    }
}
