/*
 * Declares the feed detail MTOP call on the interface that DetailService turns into a proxy. The
 * param map is sent as the request data, and callback results are posted on the UI thread.
 */
package com.taobao.android.headline.socialbar.mtop.detail.service;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;

import java.util.Map;

public interface IANDetailService {
    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.feed.detail",
            MTopApiVersion = "1.0"
    )
    void getFeedDetail(@ANMTopDataMap Map<String, Object> paramMap, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);
}
