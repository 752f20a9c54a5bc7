/*
 * Declares the MTop request that fetches the subscription feed list, which the ANProxy turns into
 * a callable object. Each annotated parameter becomes a named field of the request data, and the
 * parsed ColumnDataResp arrives later through the callback.
 */
package com.taobao.android.headline.home.tab.newsubscribe.mtop;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.android.headline.home.home.ColumnDataResp;

public interface MagazineInterface {

    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.subscribe.list" ,MTopApiVersion ="1.0")
    void magazineList(@ANMTopData(name = "app") String app,
                      @ANMTopData(name = "version") String version,
                      @ANMTopData(name = "userType") int userType,
                      @ANMTopData(name = "extendParam") String extendParam,
                      @ANMTopData(name = "action") int action,
                      IANCallback<ColumnDataResp> cb);
}
