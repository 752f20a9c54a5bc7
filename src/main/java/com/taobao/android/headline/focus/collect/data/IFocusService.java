/*
 * Declares four POST calls to mtop endpoints, each at API version 1.0, which ANProxy turns into a
 * working implementation through FocusCollectionService.getInstance. Every call sends version, app
 * and userType as request data. The parsed response arrives through the IANCallback, not as a
 * return value.
 */
package com.taobao.android.headline.focus.collect.data;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeResp;
import com.taobao.android.headline.focus.collect.resp.FocusDetailResp;
import com.taobao.android.headline.focus.collect.resp.FocusListDataResp;

public interface IFocusService {

    /**
     * 聚焦列表我的关注内容接口
     *
     * @param callback
     */

    @ANRequest(MTopApiName = "mtop.taobao.hlservice.focus.keyword.feed.list",
            MTopApiVersion = "1.0", method = ANRequest.Method.Post)
    void getKeywordList(@ANMTopData(name = "version") String version,
                        @ANMTopData(name = "app") String app,
                        @ANMTopData(name = "userType") int userType,
                        @ANMTopData(name = "action") int action,
                        @ANMTopData(name = "publishId") long publishId,
                        @ANMTopData(name = "keywordId") long keywordId,
                        IANCallback<FocusListDataResp> callback);

    /**
     * 聚焦列表置顶接口
     *
     * @param callback
     */

    @ANRequest(MTopApiName = "mtop.taobao.hlservice.focus.keyword.detail",
            MTopApiVersion = "1.0", method = ANRequest.Method.Post)
    void getKeywordDetail(@ANMTopData(name = "version") String version,
                          @ANMTopData(name = "app") String app,
                          @ANMTopData(name = "userType") int userType,
                          @ANMTopData(name = "keywordId") Long keywordId,
                          IANCallback<FocusDetailResp> callback);

    /**
     * 订阅聚焦接口
     *
     * @param callback
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.focus.keyword.subscribeOn",
            MTopApiVersion = "1.0", method = ANRequest.Method.Post)
    void subscribeKeyword(@ANMTopData(name = "version") String version,
                          @ANMTopData(name = "app") String app,
                          @ANMTopData(name = "userType") int userType,
                          @ANMTopData(name = "keywordId") Long keywordId,
                          IANCallback<SubscribeResp> callback);

    /**
     * 取消订阅聚焦接口
     *
     * @param callback
     */

    @ANRequest(MTopApiName = "mtop.taobao.hlservice.focus.keyword.subscribeOff",
            MTopApiVersion = "1.0", method = ANRequest.Method.Post)
    void unSubscribeKeyword(@ANMTopData(name = "version") String version,
                            @ANMTopData(name = "app") String app,
                            @ANMTopData(name = "userType") int userType,
                            @ANMTopData(name = "keywordId") Long keywordId,
                            IANCallback<SubscribeResp> callback);
}
