package com.taobao.headline.tab.home.video.resp;

import com.taobao.headline.model.base.BizResponse;

/**
 * Response of subscribeOnBiz and subscribeOffBiz, with a boolean result.
 */
public class SubscribeBizResp extends BizResponse {
    public boolean result;
}
