/*
 * Output wrapper for the feed detail call, which hands out its FeedDetailData payload through
 * getData.
 */
package com.taobao.headline.model.business.detail;

import mtopsdk.mtop.domain.BaseOutDo;

public final class FeedDetailResponse extends BaseOutDo {
    public FeedDetailData data;

    @Override
    public Object getData() {
        return this.data;
    }

    public FeedDetailResponse() {

    }

}
