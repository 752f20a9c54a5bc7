/*
 * Declares comment requests as annotated methods, which the ANProxy in CommentService turns into a
 * working implementation. Each method names one MTop API. Its data map is sent as that request's
 * data. Per its ANCallbackPostThread annotation, the callback is delivered on the UI thread.
 * Callers build the map, as CommentSendRequest does with keys from Constants. Every method returns
 * void, so results arrive only through the callback.
 */
package com.taobao.android.socailapi.mtop;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;

import java.util.Map;

/**
 * Holds eight request methods, each bound to its own MTop API name string. Only removeComment sets
 * MTopEncoded to true. Only listReply sets MTopApiVersion, to 2.0. The other methods leave both
 * annotation values at their defaults.
 */
public interface IANCommitService {

    /**
    * 它的 API_NAME
    */
    @ANRequest(
    MTopApiName = "mtop.cybertron.interact.comment.new"
    )
    void commentNew(@ANMTopDataMap Map<String, Object> dataMap,  @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);


    /**
    * 它的 API_NAME
    */
    @ANRequest(
    MTopApiName = "mtop.cybertron.comment.interact.add"
    )
    void interactAdd(@ANMTopDataMap Map<String, Object> dataMap,  @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);


    /**
    * 它的 API_NAME
    */
    @ANRequest(
    MTopApiName = "mtop.cybertron.comment.interact.remove"
    )
    void interactRemove(@ANMTopDataMap Map<String, Object> dataMap,  @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);


    /**
    * 它的 API_NAME
    */
    @ANRequest(
    MTopApiName = "mtop.cybertron.interact.comment.report"
    )
    void reportComment(@ANMTopDataMap Map<String, Object> dataMap,  @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);


    /**
    * 它的 API_NAME
    * 是否加密
    */
    @ANRequest(
    MTopApiName = "mtop.cybertron.interact.comment.remove",
    MTopEncoded = true
    )
    void removeComment(@ANMTopDataMap Map<String, Object> dataMap,  @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);


    /**
    * 它的 API_NAME
    */
    @ANRequest(
    MTopApiName = "mtop.cybertron.interact.comment.list.hot"
    )
    void listHot(@ANMTopDataMap Map<String, Object> dataMap,  @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);


    /**
    * 它的 API_NAME
    */
    @ANRequest(
    MTopApiName = "mtop.cybertron.interact.comment.list.target"
    )
    void listTarget(@ANMTopDataMap Map<String, Object> dataMap,  @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

    /**
     * 它的 API_NAME
     */
    @ANRequest(
            MTopApiName = "mtop.cybertron.comment.list.reply",
            MTopApiVersion = "2.0"
    )
    void listReply(@ANMTopDataMap Map<String, Object> dataMap,  @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

}
