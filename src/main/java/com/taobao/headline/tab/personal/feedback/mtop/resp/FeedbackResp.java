/*
 * Feedback response adding numeric id and pidx fields to BizResponse.
 */
package com.taobao.headline.tab.personal.feedback.mtop.resp;

import com.taobao.android.headline.common.model.BizResponse;

public class FeedbackResp extends BizResponse {

    public long id;
    public long pidx;

}
