package com.taobao.headline.home.subscribe.mtop;

import com.taobao.headline.model.base.BizResponse;

/**
 * Has no fields of its own. Callers read only what BizResponse carries.
 */
public final class SubscribeResponseData extends BizResponse {

}
