/*
 * Typed reply for the favorites feed request; getData overrides the base method to return the
 * favorites payload, which stays null until setData runs.
 */
package com.taobao.headline.bean.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoFiveminFavorGetFeedsResponse extends BaseOutDo {
    private MtopTaobaoFiveminFavorGetFeedsResponseData data;

    @Override
    public MtopTaobaoFiveminFavorGetFeedsResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoFiveminFavorGetFeedsResponseData data) {
        this.data = data;
    }
}
