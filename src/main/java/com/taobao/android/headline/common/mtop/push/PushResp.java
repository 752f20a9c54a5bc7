/*
 * Response model that adds one boolean result to the BizResponse fields.
 */
package com.taobao.android.headline.common.mtop.push;

import com.taobao.android.headline.common.model.BizResponse;

public final class PushResp extends BizResponse {
   public boolean result;
}
