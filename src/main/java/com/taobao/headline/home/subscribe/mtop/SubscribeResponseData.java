/*
 * Typed result for the subscribe off/on calls; adds nothing to BizResponse.
 */
package com.taobao.headline.home.subscribe.mtop;

import com.taobao.android.headline.common.model.BizResponse;

public final class SubscribeResponseData extends BizResponse {

}
