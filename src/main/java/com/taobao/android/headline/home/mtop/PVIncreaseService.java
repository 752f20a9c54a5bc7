/*
 * Declares the page-view increment request for one feed; PVIncrease calls it from a background
 * task and supplies app, version and user type from MTopUtil.
 */
package com.taobao.android.headline.home.mtop;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.android.headline.common.model.BizResponse;

/**
 * Description: pv+1
 */

public interface PVIncreaseService {
    /**
     * Only a plain BizResponse is expected back, with no extra result fields.
     */
    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.feed.pv.add",
            MTopApiVersion = "1.0"
    )
    void pvIncrease(
            @ANMTopData(name = "app") String app,
            @ANMTopData(name = "version") String version,
            @ANMTopData(name = "userType") int userType,
            @ANMTopData(name = "feedId") long feedId,
            IANCallback<BizResponse> callback);
}
