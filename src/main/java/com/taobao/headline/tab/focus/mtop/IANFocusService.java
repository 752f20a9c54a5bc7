/*
 * Declares three network calls as annotated methods; FocusService turns this interface into a
 * working object with ANProxy. The annotations give each call its API name, mark the map that
 * becomes the request data, and ask for the callback to be run on the UI thread.
 */
package com.taobao.headline.tab.focus.mtop;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;

import java.util.Map;

public interface IANFocusService {
    /**
     * Loads the home page; the response type comes from the callback passed in, such as
     * HomePageANCallback.
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.focus.homepage")
    void homePage(@ANMTopDataMap Map<String, Object> mapData, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

    /**
     * Subscribe and unsubscribe differ only in the API name; both take the same data map and
     * callback shape.
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.focus.keyword.subscribeOn")
    void subscribeOn(@ANMTopDataMap Map<String, Object> mapData, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

    @ANRequest(MTopApiName = "mtop.taobao.hlservice.focus.keyword.subscribeOff")
    void subscribeOff(@ANMTopDataMap Map<String, Object> mapData, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

}
