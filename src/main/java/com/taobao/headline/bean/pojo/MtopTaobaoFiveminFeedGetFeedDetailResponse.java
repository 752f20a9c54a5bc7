/*
 * Typed reply for the feed-detail request; getData overrides the base method to return the detail
 * payload, null until setData assigns it.
 */
package com.taobao.headline.bean.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoFiveminFeedGetFeedDetailResponse extends BaseOutDo {
    private MtopTaobaoFiveminFeedGetFeedDetailResponseData data;

    @Override
    public MtopTaobaoFiveminFeedGetFeedDetailResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoFiveminFeedGetFeedDetailResponseData data) {
        this.data = data;
    }
}
