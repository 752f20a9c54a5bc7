/*
 * Declares the feedback MTop call: app info, content text and image addresses go as named MTop
 * data fields, and the parsed FeedbackResp comes back through the callback. Implementations come
 * from FeedbackApiService.create.
 */
package com.taobao.headline.tab.personal.feedback.mtop;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.headline.tab.personal.feedback.mtop.resp.FeedbackResp;

public interface IFeedbackService {

    @ANRequest(MTopApiName = "com.taobao.client.user.feedback2", MTopApiVersion = "1.0")
    void sendFeedback(@ANMTopData(name = "appInfo") CharSequence appInfo,
                      @ANMTopData(name = "content") CharSequence content,
                      @ANMTopData(name = "imageAddrs") String imageAddress,
                      IANCallback<FeedbackResp> callback);

}
