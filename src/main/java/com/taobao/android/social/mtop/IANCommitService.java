/*
 * Declares the comment mtop calls as annotated methods, which CommentService.get() turns into a
 * working service through ANProxy. Callers build a parameter map and pass a callback that receives
 * the result. The calls cover adding and removing interactions, listing replies, target and hot
 * comments, removing, reporting and posting comments, and fetching feed details.
 */
package com.taobao.android.social.mtop;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;

import java.util.Map;

/**
 * mtop 请求定义
 *
 */
public interface IANCommitService {
    /**
     * Each method calls the mtop API named in its annotation, and the data map supplies the
     * request parameters. Every callback uses the same ANCallbackPostThread value, UI.
     */
    @ANRequest(MTopApiName = "mtop.cybertron.comment.interact.add")
    void interactAdd(@ANMTopDataMap Map<String,Object> data,
            @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback anCallback);

    /**
     * The removal counterpart of interactAdd, in the same interact API group.
     */
    @ANRequest(MTopApiName = "mtop.cybertron.comment.interact.remove")
    void interactRemove(@ANMTopDataMap Map<String,Object> data,
                     @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback anCallback);

    /**
     * The only method here that names an API version, asking for version 2.0 of the reply list
     * API.
     */
    @ANRequest(MTopApiName = "mtop.cybertron.comment.list.reply", MTopApiVersion = "2.0")
    void listReply(@ANMTopDataMap Map<String,Object> data,
                        @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback anCallback);


    @ANRequest(MTopApiName = "mtop.cybertron.interact.comment.list.target")
    void listTarget(@ANMTopDataMap Map<String,Object> data,
                   @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback anCallback);

    @ANRequest(MTopApiName = "mtop.cybertron.interact.comment.list.hot")
    void listHot(@ANMTopDataMap Map<String,Object> data,
                    @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback anCallback);

    /**
     * The only method that sets MTopEncoded to true; the other methods leave it unset.
     */
    @ANRequest(MTopApiName = "mtop.cybertron.interact.comment.remove", MTopEncoded = true)
    void removeComment(@ANMTopDataMap Map<String,Object> data,
                 @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback anCallback);

    @ANRequest(MTopApiName = "mtop.cybertron.interact.comment.report")
    void reportComment(@ANMTopDataMap Map<String,Object> data,
                        @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback anCallback);

    @ANRequest(MTopApiName = "mtop.cybertron.interact.comment.new")
    void commentNew(@ANMTopDataMap Map<String,Object> data,
                       @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback anCallback);

    /**
     * Unlike the others, this API sits under the hlservice group rather than cybertron.
     * FeedsDetailRequest calls it with a map of fixed app settings plus the feed ids.
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feeds.detail")
    void feedsDetail(@ANMTopDataMap Map<String,Object> data,
                        @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback anCallback);



}
