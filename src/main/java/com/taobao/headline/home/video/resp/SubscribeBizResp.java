/*
 * Reply to the subscribeBiz call, holding a boolean result.
 */
package com.taobao.headline.home.video.resp;

import com.taobao.android.headline.common.model.BizResponse;

public class SubscribeBizResp extends BizResponse {
    public boolean result;
}
