/*
 * Declares subscription toggles for keywords, content sources and magazines as annotated request
 * methods, each sending app, version and userType alongside the id of its target. The source
 * methods also send bizType. The two keyword methods are the only ones marked as POST and typed to
 * SubscribeResp, and they carry no @ANCallbackPostThread, while the other three ask for their
 * callbacks on the UI thread.
 */
package com.taobao.android.headline.common.mtop.subscribe;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;

public interface IANSubscribeService {
    /**
     * keywordId is a boxed Long, so null can be passed here, unlike the primitive long ids of the
     * source and magazine methods.
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.focus.keyword.subscribeOff", MTopApiVersion = "1.0", method = ANRequest.Method.Post)
    public void unSubscribeKeyword(@ANMTopData(name = "app") String app, @ANMTopData(name = "version") String version, @ANMTopData(name = "userType") int userType, @ANMTopData(name = "keywordId") Long keywordId, IANCallback<SubscribeResp> callback);

    @ANRequest(MTopApiName = "mtop.taobao.hlservice.source.subscribeOff", MTopApiVersion = "1.0")
    public void subscribeOff(@ANMTopData(name = "app") String app, @ANMTopData(name = "version") String version, @ANMTopData(name = "userType") int userType, @ANMTopData(name = "bizSourceId") long bizSourceId, @ANMTopData(name = "bizType") int bizType, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback<?> callback);

    /**
     * Takes the same fields as subscribeOff and differs only in the API name, so the two calls
     * form an on/off pair for one source.
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.source.subscribeOn", MTopApiVersion = "1.0")
    public void subscribeOn(@ANMTopData(name = "app") String app, @ANMTopData(name = "version") String version, @ANMTopData(name = "userType") int userType, @ANMTopData(name = "bizSourceId") long bizSourceId, @ANMTopData(name = "bizType") int bizType, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback<?> callback);

    @ANRequest(MTopApiName = "mtop.taobao.hlservice.theme.magazine.subscribe", MTopApiVersion = "1.0")
    public void issueSubscribeOn(@ANMTopData(name = "app") String app, @ANMTopData(name = "version") String version, @ANMTopData(name = "userType") int userType, @ANMTopData(name = "magazineId") long magazineId, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback<?> callback);

    @ANRequest(MTopApiName = "mtop.taobao.hlservice.focus.keyword.subscribeOn", MTopApiVersion = "1.0", method = ANRequest.Method.Post)
    public void subscribeKeyword(@ANMTopData(name = "app") String app, @ANMTopData(name = "version") String version, @ANMTopData(name = "userType") int userType, @ANMTopData(name = "keywordId") Long keywordId, IANCallback<SubscribeResp> callback);
}
