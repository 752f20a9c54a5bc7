/*
 * Typed reply for the feed list request; getData narrows the inherited return to the list payload,
 * null until setData runs.
 */
package com.taobao.headline.bean.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoFiveminFeedGetFeedsResponse extends BaseOutDo {
    private MtopTaobaoFiveminFeedGetFeedsResponseData data;

    @Override
    public MtopTaobaoFiveminFeedGetFeedsResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoFiveminFeedGetFeedsResponseData data) {
        this.data = data;
    }
}
