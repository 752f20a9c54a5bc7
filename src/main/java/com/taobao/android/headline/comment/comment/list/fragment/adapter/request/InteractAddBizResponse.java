/*
 * Typed response for an interaction add request; it adds nothing to BizResponse.
 */
package com.taobao.android.headline.comment.comment.list.fragment.adapter.request;

import com.taobao.android.headline.common.model.BizResponse;

public class InteractAddBizResponse extends BizResponse {
}
