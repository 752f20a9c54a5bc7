/*
 * Typed reply for the next-feed request; getData overrides the base method to return the next-feed
 * payload, null until setData assigns it.
 */
package com.taobao.headline.bean.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoFiveminFeedGetNextFeedResponse extends BaseOutDo {
    private MtopTaobaoFiveminFeedGetNextFeedResponseData data;

    @Override
    public MtopTaobaoFiveminFeedGetNextFeedResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoFiveminFeedGetNextFeedResponseData data) {
        this.data = data;
    }
}
