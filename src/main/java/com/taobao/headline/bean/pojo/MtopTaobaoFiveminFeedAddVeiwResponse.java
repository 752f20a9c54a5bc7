/*
 * Typed reply for the add-view request; getData narrows the inherited return to the add-view
 * payload, null until setData assigns it.
 */
package com.taobao.headline.bean.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoFiveminFeedAddVeiwResponse extends BaseOutDo {
    private MtopTaobaoFiveminFeedAddVeiwResponseData data;

    @Override
    public MtopTaobaoFiveminFeedAddVeiwResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoFiveminFeedAddVeiwResponseData data) {
        this.data = data;
    }
}
