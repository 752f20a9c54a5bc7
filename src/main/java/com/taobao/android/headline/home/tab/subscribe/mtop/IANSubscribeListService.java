/*
 * Declares a single MTOP request for the subscription feed list, with all request fields passed as
 * one map and the reply decoded into a ColumnDataResp callback.
 */
package com.taobao.android.headline.home.tab.subscribe.mtop;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.android.headline.home.home.ColumnDataResp;

import java.util.Map;

public interface IANSubscribeListService {

    /**
     * Each entry of params is sent as MTOP data, so keys and values are chosen by the caller.
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.subscribe.list", MTopApiVersion = "1.0")
    void subscribeList(@ANMTopDataMap Map<String, Object> params, IANCallback<ColumnDataResp> callback);
}
