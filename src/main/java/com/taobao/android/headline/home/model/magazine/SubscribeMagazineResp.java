/*
 * MTOP response envelope for a magazine subscribe call; getData returns its payload.
 */
package com.taobao.android.headline.home.model.magazine;

import mtopsdk.mtop.domain.BaseOutDo;

public class SubscribeMagazineResp extends BaseOutDo {

    public SubscribeMagazineRespData data;

    @Override
    public Object getData() {
        return data;
    }
}
