/*
 * Response for subscribing to or unsubscribing from a source, with a boolean result flag.
 */
package com.taobao.headline.tab.home.video.resp;

import com.taobao.android.headline.common.model.BizResponse;

public class SubscribeBizResp extends BizResponse {
    public boolean result;
}
