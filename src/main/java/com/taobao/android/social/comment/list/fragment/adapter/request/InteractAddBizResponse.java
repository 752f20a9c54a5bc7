/*
 * Response type for the interaction add request; it adds nothing to BizResponse.
 */
package com.taobao.android.social.comment.list.fragment.adapter.request;

import com.taobao.headline.model.base.BizResponse;

public class InteractAddBizResponse extends BizResponse {
}
