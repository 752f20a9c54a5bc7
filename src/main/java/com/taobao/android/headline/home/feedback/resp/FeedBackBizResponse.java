/*
 * Response type for the negative-feedback request, adding nothing to BizResponse.
 */
package com.taobao.android.headline.home.feedback.resp;

import com.taobao.android.headline.common.model.BizResponse;

public class FeedBackBizResponse extends BizResponse {
}
