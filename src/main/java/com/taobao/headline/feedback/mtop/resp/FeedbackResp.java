/*
 * Result of a feedback submission, adding two numeric fields to the common business response.
 */
package com.taobao.headline.feedback.mtop.resp;

import com.taobao.android.headline.common.model.BizResponse;

/**
 * 意见反馈请求返回值
 */
public class FeedbackResp extends BizResponse {
    public long id;
    public long pidx;
}
