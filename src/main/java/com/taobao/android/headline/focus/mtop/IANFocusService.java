/*
 * Declares three MTOP calls for the focus feature: home page data, subscribe and unsubscribe. Each
 * takes a parameter map and a raw IANCallback posted on the UI thread. The subscribe calls use the
 * same API names as IANKeywordService's focusOn and focusOff, but no MTopApiVersion is set here,
 * and their callbacks carry no response type.
 */
package com.taobao.android.headline.focus.mtop;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;

import java.util.Map;

public interface IANFocusService {
    /**
     * 获取关注首页的数据
     *
     * @param paramMap
     * @param callback
     */
    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.focus.homepage"
    )
    void homePage(@ANMTopDataMap Map<String, Object> paramMap, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

    /**
     * 订阅
     *
     * @param paramMap
     * @param callback
     */
    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.focus.keyword.subscribeOn"
    )
    void subscribeOn(@ANMTopDataMap Map<String, Object> paramMap, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

    /**
     * 取消订阅
     *
     * @param paramMap
     * @param callback
     */
    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.focus.keyword.subscribeOff"
    )
    void subscribeOff(@ANMTopDataMap Map<String, Object> paramMap, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);
}
