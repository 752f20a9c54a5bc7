/*
 * Declares the subscribe and unsubscribe requests for a magazine source. Both send the same
 * fields, the source id and biz type, and both return a SubscribeMagazineResp to the callback;
 * they differ only in the API they name.
 */
package com.taobao.android.headline.home.mtop;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.android.headline.home.model.magazine.SubscribeMagazineResp;

/**
 * Description: 杂志接口
 */

public interface IANMagazineService {
    /**
     * Constants for subscription state that callers share; no method in this interface reads them.
     */
    int MAGAZINE_SUBSCRIBE_ON = 1;
    /**
     * Off is 2, not 0, so a zero value matches neither constant.
     */
    int MAGAZINE_SUBSCRIBE_OFF = 2;

    /**
     * 订阅杂志
     */
    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.source.subscribeOn",
            MTopApiVersion = "1.0"
    )
    public void subscribeOnMagazine(
            @ANMTopData(name = "app") String app,
            @ANMTopData(name = "version") String version,
            @ANMTopData(name = "userType") int userType,
            @ANMTopData(name = "bizSourceId") long bizSourceId,
            @ANMTopData(name = "bizType") int bizType,
            IANCallback<SubscribeMagazineResp> callback);

    /**
     * 取消订阅杂志
     */
    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.source.subscribeOff",
            MTopApiVersion = "1.0"
    )
    public void subscribeOffMagazine(
            @ANMTopData(name = "app") String app,
            @ANMTopData(name = "version") String version,
            @ANMTopData(name = "userType") int userType,
            @ANMTopData(name = "bizSourceId") long bizSourceId,
            @ANMTopData(name = "bizType") int bizType,
            IANCallback<SubscribeMagazineResp> callback);

}
