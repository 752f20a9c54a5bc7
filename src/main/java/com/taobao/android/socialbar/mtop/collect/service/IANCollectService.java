/*
 * Declares the three remote calls through annotations alone. Each method names its MTop API,
 * passes the request map as the data map, and asks for its callback to run on the UI thread.
 * CollectService obtains the implementation from ANProxy.
 */
package com.taobao.android.socialbar.mtop.collect.service;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;

import java.util.Map;

/**
 * The callback parameter uses the raw IANCallback type, so both the direct implementations and the
 * ANCallbackEx subclass can be passed.
 */
public interface IANCollectService {
    /**
     * 内容是否被收藏
     * 
     * @param params
     * @param callback
     */
    @ANRequest(MTopApiName = "mtop.taobao.mercury.isusercollected")
    void isUserCollected(@ANMTopDataMap Map<String, Object> params, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

    /**
     * 收藏
     * 
     * @param params
     * @param callback
     */
    @ANRequest(MTopApiName = "mtop.taobao.mercury.collectContent")
    void collectContent(@ANMTopDataMap Map<String, Object> params, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

    /**
     * 删除收藏
     * 
     * @param params
     * @param callback
     */
    @ANRequest(MTopApiName = "mtop.taobao.mercury.deletecontent")
    void deletecontent(@ANMTopDataMap Map<String, Object> params, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

}
