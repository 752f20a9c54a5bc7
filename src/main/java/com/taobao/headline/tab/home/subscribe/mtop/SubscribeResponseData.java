/*
 * Response type for the subscribe on and off calls; it adds nothing to BizResponse.
 */
package com.taobao.headline.tab.home.subscribe.mtop;

import com.taobao.android.headline.common.model.BizResponse;

public final class SubscribeResponseData extends BizResponse {
}
