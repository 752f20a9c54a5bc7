/*
 * Declares an annotated request: the network layer maps the method to the named MTOP API and
 * version, sends the argument as the "date" field, and delivers a parsed FiveMinutesFeedResp to
 * the callback.
 */
package com.taobao.headline.tab.home.fiveminutes.data;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.headline.tab.home.fiveminutes.resp.FiveMinutesFeedResp;

public interface IFiveMinuteService {
    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.feed.fivemin.list",
            MTopApiVersion = "1.0"
    )
    void getFiveMinutesData(
            @ANMTopData(name = "date") CharSequence data,
            IANCallback<FiveMinutesFeedResp> callback);
}
