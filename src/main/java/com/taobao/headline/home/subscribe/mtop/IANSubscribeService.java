/*
 * Declares three mtop calls that SubscribeService's AnyNetwork proxy turns into requests: listing
 * subscribed feeds, answered with column data, and switching a subscription off or on. Each
 * request body comes from the passed map, not from named parameters.
 */
package com.taobao.headline.home.subscribe.mtop;

import com.alibaba.android.anynetwork.annotation.ANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.android.headline.home.home.ColumnDataResp;

import java.util.Map;

public interface IANSubscribeService {

    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.subscribe.list")
    void subscribeList(@ANMTopDataMap Map<String, Object> dataMap,
                       ANCallback<ColumnDataResp> callback);

    /**
     * Unlike the list call, the off/on calls name API version 1.0 and deliver their callback on
     * the UI thread.
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.source.subscribeOff", MTopApiVersion = "1.0")
    void subscribeOff(@ANMTopDataMap Map<String, Object> data,
                      @ANCallbackPostThread(ANCallbackPostThread.UI) ANCallback<SubscribeResponseData> callback);

    @ANRequest(MTopApiName = "mtop.taobao.hlservice.source.subscribeOn", MTopApiVersion = "1.0")
    void subscribeOn(@ANMTopDataMap Map<String, Object> data,
                     @ANCallbackPostThread(ANCallbackPostThread.UI) ANCallback<SubscribeResponseData> callback);
}
