/*
 * Declares three MTop calls: a column's feed list, an update of the column list, and the column
 * tab list for a location. Each annotation name is the MTop data key for its argument, and each
 * result arrives through the typed callback.
 */
package com.taobao.headline.mtop;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.headline.activity.home.ColumnDataResp;
import com.taobao.headline.activity.home.EmptyResponse;
import com.taobao.headline.model.resp.column.ColumnTabListResp;

public interface IANHomeService {
    /**
     * Six separate fields are sent. feedIds and subMenu are strings passed as given.
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.list", MTopApiVersion = "1.0")
    void queryColumnData(@ANMTopData(name = "columnId") int columnId,
                         @ANMTopData(name = "action") int action,
                         @ANMTopData(name = "publishId") long publishId,
                         @ANMTopData(name = "feedIds") String feedIds,
                         @ANMTopData(name = "subMenu") String subMenu,
                         @ANMTopData(name = "timestamp") long timestamp,
                         final IANCallback<ColumnDataResp> callback);

    @ANRequest(MTopApiName = "mtop.taobao.hlservice.columntab.update", MTopApiVersion = "1.0")
    void updateColumnData(@ANMTopData(name = "updateColumnList") String updateColumnList,
                          final IANCallback<EmptyResponse> callback);

    /**
     * cityCode is sent with the positionX and positionY floats as three separate fields.
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.columntab.list", MTopApiVersion = "1.0")
    void queryColumnTabs(@ANMTopData(name = "cityCode") String cityCode,
            @ANMTopData(name = "positionX") float positionX,
            @ANMTopData(name = "positionY") float positionY,
            final IANCallback<ColumnTabListResp> callback);
}
