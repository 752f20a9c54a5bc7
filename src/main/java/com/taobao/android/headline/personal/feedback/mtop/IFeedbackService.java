/*
 * Declares the feedback call: one MTop request whose three annotated arguments become named data
 * fields and whose result arrives as a FeedbackResp through the callback; implementations come
 * from FeedbackApiService.create.
 */
package com.taobao.android.headline.personal.feedback.mtop;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.android.headline.personal.feedback.mtop.resp.FeedbackResp;

public interface IFeedbackService {

    @ANRequest(MTopApiName = "com.taobao.client.user.feedback2", MTopApiVersion = "1.0")
    void sendFeedback(@ANMTopData(name = "appInfo") CharSequence appInfo,
                      @ANMTopData(name = "content") CharSequence realContent,
                      @ANMTopData(name = "imageAddrs") String imageAddrs,
                      IANCallback<FeedbackResp> uiCallback);
}
