/*
 * Declares the feedback submission call. ANProxy implements it, sending appInfo, content and the
 * image address list as named MTop data fields to the feedback API, and it reports a FeedbackResp
 * through the callback.
 */
package com.taobao.headline.feedback.mtop;

import com.alibaba.android.anynetwork.annotation.ANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.headline.feedback.mtop.resp.FeedbackResp;

import java.util.List;

/**
 * 意见反馈的Service
 */
public interface IFeedbackService {
    @ANRequest(MTopApiName = "com.taobao.client.user.feedback2", MTopApiVersion = "1.0")
    void sendFeedback(@ANMTopData(name = "appInfo") CharSequence appInfo, @ANMTopData(name = "content") CharSequence content,
                      @ANMTopData(name = "imageAddrs")List<String> url, ANCallback<FeedbackResp> callback);
}
