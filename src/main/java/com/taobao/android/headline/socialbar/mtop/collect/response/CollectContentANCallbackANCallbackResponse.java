/*
 * Adds no fields to BizResponse, so only inherited data is carried.
 */
package com.taobao.android.headline.socialbar.mtop.collect.response;

import com.taobao.android.headline.common.model.BizResponse;

public class CollectContentANCallbackANCallbackResponse extends BizResponse {
    //这个回来是空的



}
