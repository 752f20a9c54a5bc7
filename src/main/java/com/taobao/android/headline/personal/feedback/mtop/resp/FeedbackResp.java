/*
 * Feedback reply body: two long fields added to the shared business response.
 */
package com.taobao.android.headline.personal.feedback.mtop.resp;

import com.taobao.android.headline.common.model.BizResponse;

public class FeedbackResp extends BizResponse {
    public long pidx;
    public long id;
}
