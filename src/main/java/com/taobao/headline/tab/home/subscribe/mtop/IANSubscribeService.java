/*
 * Declares three subscription calls as annotated interface methods. A network proxy turns each
 * call into a request to the remote API named in its @ANRequest annotation. It sends the entries
 * of the data map as request fields and hands the parsed response to the callback. subscribeOff
 * and subscribeOn ask for their callbacks on the UI thread. subscribeList has no thread
 * annotation, so the library's default applies to it.
 */
package com.taobao.headline.tab.home.subscribe.mtop;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.android.headline.home.home.ColumnDataResp;

import java.util.Map;

public interface IANSubscribeService {

    /**
     * 订阅发现列表
     *
     * @param data     请求数据
     * @param callback 结果回调
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.subscribe.list", MTopApiVersion = "1.0")
    void subscribeList(@ANMTopDataMap Map<String, Object> data, IANCallback<ColumnDataResp> callback);

    /**
     * 取消订阅接口
     *
     * @param data     请求数据
     * @param callback 结果回调
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.source.subscribeOff", MTopApiVersion = "1.0")
    void subscribeOff(@ANMTopDataMap Map<String, Object> data,
            @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback<SubscribeResponseData> callback);

    /**
     * 订阅接口
     *
     * @param data     请求数据
     * @param callback 结果回调
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.source.subscribeOn", MTopApiVersion = "1.0")
    void subscribeOn(@ANMTopDataMap Map<String, Object> data,
            @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback<SubscribeResponseData> callback);
}
