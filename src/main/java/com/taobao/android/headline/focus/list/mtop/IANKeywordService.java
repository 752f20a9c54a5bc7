package com.taobao.android.headline.focus.list.mtop;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;

import java.util.Map;

/**
 * 关键词列表的IANService
 */
public interface IANKeywordService {
    /**
     * 关键词列表
     *
     * @param paramMap
     * @param callback
     */
    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.focus.keyword.list",
            MTopApiVersion = "1.0"
    )
    void focusList(@ANMTopDataMap Map<String, Object> paramMap, IANCallback<KeywordListResponseData> callback);

    /**
     * 取消订阅
     *
     * @param paramMap
     * @param callback
     */
    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.focus.keyword.subscribeOff",
            MTopApiVersion = "1.0"
    )
    void focusOff(@ANMTopDataMap Map<String, Object> paramMap, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback<KeywordResponseData> callback);

    /**
     * 订阅
     *
     * @param paramMap
     * @param callback
     */
    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.focus.keyword.subscribeOn",
            MTopApiVersion = "1.0"
    )
    void focusOn(@ANMTopDataMap Map<String, Object> paramMap, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback<KeywordResponseData> callback);
}
