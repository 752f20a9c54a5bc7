/*
 * Declares the feed-detail call that DetailService's ANProxy implements. The data map entries are
 * sent as request data to mtop.taobao.hlservice.feed.detail, pinned to API version 1.0, and the
 * result reaches the callback on the thread that ANCallbackPostThread.UI selects.
 */
package com.taobao.android.headline.socialbar.mtop.detail;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;

import java.util.Map;

public interface IANDetailService {

    /**
    * mtop.taobao.hlservice.feed.detail 1.0
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.detail", MTopApiVersion = "1.0")
    public void getFeedDetail(@ANMTopDataMap Map<String, Object> data, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

}
