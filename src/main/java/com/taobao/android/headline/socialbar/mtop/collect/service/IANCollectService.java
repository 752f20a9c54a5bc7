package com.taobao.android.headline.socialbar.mtop.collect.service;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;

import java.util.Map;

/**
 * Each method sends the entries of its data map as the request data of the named mtop API. The
 * callback is delivered as ANCallbackPostThread.UI directs. None of these calls pins an API
 * version.
 */
public interface IANCollectService {

    /**
        * mtop.taobao.mercury.collectContent
     */
    @ANRequest(MTopApiName = "mtop.taobao.mercury.collectContent")
    public void collectContent(@ANMTopDataMap Map<String, Object> data, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);


    /**
     * mtop.taobao.mercury.deletecontent
     */
    @ANRequest(MTopApiName = "mtop.taobao.mercury.deletecontent")
    public void deletecontent(@ANMTopDataMap Map<String, Object> data, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

    /**
     * mtop.taobao.mercury.isusercollected
     */
    @ANRequest(MTopApiName = "mtop.taobao.mercury.isusercollected")
    public void isUserCollected(@ANMTopDataMap Map<String, Object> data, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

}
