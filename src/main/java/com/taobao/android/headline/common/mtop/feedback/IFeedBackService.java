/*
 * Declares a negative-feedback call that ANProxy turns into an MTOP request.
 */
package com.taobao.android.headline.common.mtop.feedback;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;

public interface IFeedBackService {
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.negativefeedback")
    public void negativefeedback(@ANMTopData(name = "feedId") long feedId, @ANMTopData(name = "reason") String reason, @ANMTopData(name = "app") String app, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

}
