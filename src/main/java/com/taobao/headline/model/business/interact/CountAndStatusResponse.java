/*
 * Output wrapper for the count and status call, which hands out its CountAndStatusResponseData
 * through getData.
 */
package com.taobao.headline.model.business.interact;

import mtopsdk.mtop.domain.BaseOutDo;

public final class CountAndStatusResponse extends BaseOutDo {
    public CountAndStatusResponseData data;

    @Override
    public Object getData() {
        return this.data;
    }

    public CountAndStatusResponse() {

    }
}
