package com.taobao.android.socialbar.mtop.social.service;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;

import java.util.Map;

/**
 * 交互服务接口
 *
 */
public interface IANSocialService {

    /**
     * 获取opi条交互相关信息，包括评论总数，赞总数以及用户当前对于所属opi条目的赞状态
     * @param requestMap
     * @param response
     */
    @ANRequest(MTopApiName = "mtop.cybertron.interact.countandstatus")
    void countAndStatus(@ANMTopDataMap Map<String,Object> requestMap, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback response);

    /**
     * 发表评论接口
     * @param requestMap
     * @param response
     */
    @ANRequest(MTopApiName = "mtop.cybertron.interact.comment.new")
    void commentNew(@ANMTopDataMap Map<String,Object> requestMap, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback response);
}
