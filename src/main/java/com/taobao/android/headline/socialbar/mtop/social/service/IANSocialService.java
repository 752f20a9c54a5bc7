package com.taobao.android.headline.socialbar.mtop.social.service;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;

import java.util.Map;

/**
 * Implemented by the ANProxy that SocialService builds. Each call sends its data map entries as
 * the request data of the named mtop API and reports back through the callback, posted as
 * ANCallbackPostThread.UI directs. No call pins an API version.
 */
public interface IANSocialService {

    /**
     * 批量获取目标对象点赞评论数/当前用户是否点赞过
     * mtop.cybertron.interact.countandstatus
     */
    @ANRequest(MTopApiName="mtop.cybertron.interact.countandstatus")
    public void countAndStatus(@ANMTopDataMap Map<String, Object> data, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

    /**
     * 点赞
     * mtop.cybertron.interact.favour.add
     */
    @ANRequest(MTopApiName="mtop.cybertron.interact.favour.add")
    public void favourAdd(@ANMTopDataMap Map<String, Object> data, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

    /**
     * 取消赞
     * mtop.cybertron.interact.favour.remove
     */
    @ANRequest(MTopApiName="mtop.cybertron.interact.favour.remove")
    public void favourRemove(@ANMTopDataMap Map<String, Object> data, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

    /**
     * 评论
     * mtop.cybertron.interact.comment.new
     */
    @ANRequest(MTopApiName="mtop.cybertron.interact.comment.new")
    public void commentNew(@ANMTopDataMap Map<String, Object> data, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

}
