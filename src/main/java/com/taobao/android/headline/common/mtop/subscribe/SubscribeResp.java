/*
 * Subscribe response body: adds a success flag to the inherited BizResponse fields.
 */
package com.taobao.android.headline.common.mtop.subscribe;

import com.taobao.android.headline.common.model.BizResponse;

public final class SubscribeResp extends BizResponse {

    /**
     * 订阅结果true=订阅成功 false=订阅失败
     */
    public boolean result;
}
