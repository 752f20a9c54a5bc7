/*
 * Declares the focus-keyword network calls as annotated methods. Each ANRequest names an MTOP API
 * at version 1.0, sent by POST. Each ANMTopData parameter becomes a request data field of that
 * name. Every method returns void, so results arrive only through the typed IANCallback, whose
 * type decides which response class the reply is parsed into.
 */
package com.taobao.headline.tab.focus.collect.data;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.headline.tab.focus.collect.resp.FocusBooleanResp;
import com.taobao.headline.tab.focus.collect.resp.FocusDetailResp;
import com.taobao.headline.tab.focus.collect.resp.FocusListDataResp;

public interface IFocusService{

    /**
     * Loads keyword feeds; action, publishId and keywordId are sent as primitive fields, and the
     * reply is parsed into FocusListDataResp.
     */
    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.focus.keyword.feed.list",
            MTopApiVersion = "1.0",
            method = ANRequest.Method.Post
    )
    void getKeywordList(
            @ANMTopData(name = "action")final int action,
            @ANMTopData(name = "publishId")final long publishId,
            @ANMTopData(name = "keywordId")final long keywordId,
            final IANCallback<FocusListDataResp> callback
    );

    /**
     * Subscribe and unsubscribe differ only in API name and share FocusBooleanResp; here the
     * keyword id is a boxed Long, unlike the primitive long in getKeywordList.
     */
    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.focus.keyword.subscribeOn",
            MTopApiVersion = "1.0",
            method = ANRequest.Method.Post
    )
    void subscribeKeyword(
            @ANMTopData(name = "keywordId")final Long keywordId,
            final IANCallback<FocusBooleanResp> callback);

    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.focus.keyword.subscribeOff",
            MTopApiVersion = "1.0",
            method = ANRequest.Method.Post
    )
    void unSubscribeKeyword(
            @ANMTopData(name = "keywordId")final Long keywordId,
            final IANCallback<FocusBooleanResp> callback);

    /**
     * Fetches a single keyword's detail, parsed into FocusDetailResp.
     */
    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.focus.keyword.detail",
            MTopApiVersion = "1.0",
            method = ANRequest.Method.Post
    )
    void getKeywordDetail(
            @ANMTopData(name = "keywordId")final Long keywordId,
            final IANCallback<FocusDetailResp> callback);
}
