/*
 * Declares the comment network API as annotated methods; ANProxy turns each one into an MTop
 * request whose API name, and where given its version or encoding, comes from its @ANRequest
 * annotation. Each method takes its request fields as a map sent as MTop data, plus a callback
 * that the annotation asks to be delivered on the UI thread. Callers reach an implementation
 * through CommentService.get(), as FeedsDetailRequest does for feed details.
 */
package com.taobao.android.headline.comment.mtop;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;

import java.util.Map;

public interface IANCommitService {

    /**
     *  评论列表
     * @param params 接口参数
     * @param ianCallback 回调
     */
    @ANRequest(MTopApiName = "mtop.cybertron.interact.comment.list.target")
    void listTarget(@ANMTopDataMap Map<String, Object> params, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback ianCallback);

    /**
     *  热门评论列表
     * @param params 接口参数
     * @param ianCallback 回调
     */
    @ANRequest(MTopApiName = "mtop.cybertron.interact.comment.list.hot")
    void listHot(@ANMTopDataMap Map<String, Object> params, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback ianCallback);

    /**
     * 评论子话题
     */
    @ANRequest(MTopApiName = "mtop.cybertron.comment.list.reply", MTopApiVersion = "2.0")
    void listReply(@ANMTopDataMap Map<String, Object> params, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback ianCallback);

    /**
     * 创建评论
     * @param params 接口参数
     * @param ianCallback 回调
     */
    @ANRequest(MTopApiName = "mtop.cybertron.interact.comment.new")
    void commentNew(@ANMTopDataMap Map<String, Object> params, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback ianCallback);

    /**
     * 移除评论
     * @param params 接口参数
     * @param ianCallback 回调
     */
    @ANRequest(MTopApiName = "mtop.cybertron.interact.comment.remove", MTopEncoded = true)
    void removeComment(@ANMTopDataMap Map<String, Object> params, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback ianCallback);

    /**
     * 举报评论
     * @param params 接口参数
     * @param ianCallback 回调
     */
    @ANRequest(MTopApiName = "mtop.cybertron.interact.comment.report")
    void reportComment(@ANMTopDataMap Map<String, Object> params, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback ianCallback);

    /**
     * 移除评论互动
     */
    @ANRequest(MTopApiName = "mtop.cybertron.comment.interact.remove")
    void interactRemove(@ANMTopDataMap Map<String, Object> params, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback ianCallback);

    /**
     * 添加评论互动
     */
    @ANRequest(MTopApiName = "mtop.cybertron.comment.interact.add")
    void interactAdd(@ANMTopDataMap Map<String, Object> params, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback ianCallback);

    /**
     * 获取feed的详情
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feeds.detail")
    void feedsDetail(@ANMTopDataMap Map<String, Object> params, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback ianCallback);
}
