/*
 * Declares two remote calls for the five-minutes tab. Annotations map each call to a named API at
 * version 1.0, and each annotated argument becomes a request data field. Results arrive later
 * through the callback passed last, typed to the matching response class, so neither method
 * returns a value.
 */
package com.taobao.android.headline.home.tab.fiveminutes.data;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.android.headline.home.tab.fiveminutes.resp.FiveMinutesFeedResp;
import com.taobao.android.headline.home.tab.fiveminutes.resp.FiveMinutesSignInResp;

public interface IFiveMinuteService {

    /**
     * Fetches the feed for one date; the date text is sent as the "date" field.
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.fivemin.list",
                    MTopApiVersion = "1.0")
    void getFiveMinutesData(
                    @ANMTopData(name = "date") CharSequence date,
                    IANCallback<FiveMinutesFeedResp> callback);

    /**
     * Every annotated argument, the int codes included, is sent under its given field name, and
     * the callback receives the sign-in reward reply.
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.signgift.get",
                    MTopApiVersion = "1.0")
    void signInFiveMin(@ANMTopData(name = "version") CharSequence version,
                                        @ANMTopData(name = "app") CharSequence app,
                                        @ANMTopData(name = "userType") int userType,
                                        @ANMTopData(name = "bizType") int bizType,
                                        @ANMTopData(name = "periodType") int periodType,
                                        @ANMTopData(name = "queryDate") String queryDate,
                                        IANCallback<FiveMinutesSignInResp> callback);
}
