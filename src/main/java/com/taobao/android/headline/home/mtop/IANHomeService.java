/*
 * Declares the home-page requests: fetching one column's feed, fetching the column tab list for a
 * city and position, and updating column subscriptions. Each method's annotated fields become the
 * data of the mtop API it names, and the result arrives through the typed callback.
 */
package com.taobao.android.headline.home.mtop;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.android.headline.home.home.ColumnDataResp;
import com.taobao.android.headline.home.home.EmptyResponse;
import com.taobao.android.headline.home.model.column.ColumnTabListResp;

/**
 * Description: 首页列表接口
 */

public interface IANHomeService {

    /**
     * Feed query for one column. LastTimestampStore keeps one long per column and returns 0 for a
     * column it has never saved, which fits the timestamp field here. feedIds is a single String,
     * so any list of ids must already be joined by the caller.
     */
    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.feed.list",
            MTopApiVersion = "1.0"
    )
    void queryColumnData(
            @ANMTopData(name = "app") String app,
            @ANMTopData(name = "version") String version,
            @ANMTopData(name = "userType") int userType,// 0为匿名
            @ANMTopData(name = "columnId") int columnId, // 根据传来的columnId拉去相关的数据
            @ANMTopData(name = "action") int action,
            @ANMTopData(name = "publishId") long publishId,
            @ANMTopData(name = "feedIds") String feedIds,
            @ANMTopData(name = "subMenu") String subMenu, // 0 取全部  1取未读
            @ANMTopData(name = "timestamp") long timestamp, // 最近一次获取数据的时间  首次为0
            IANCallback<ColumnDataResp> callback
    );

    // 获取栏目列表
    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.columntab.list",
            MTopApiVersion = "1.0"
    )
    void queryColumnTabs(
            @ANMTopData(name = "app") String app,
            @ANMTopData(name = "version") String version,
            @ANMTopData(name = "userType") int userType, //用户类型，0：匿名用户，1：登陆用户
            @ANMTopData(name = "cityCode") String cityCode, //当前城市代码
            @ANMTopData(name = "positionX") float positionX, //经度
            @ANMTopData(name = "positionY") float positionY, //纬度
            IANCallback<ColumnTabListResp> callback
    );

    // 更新栏目订阅信息
    @ANRequest(
            MTopApiName = "mtop.taobao.hlservice.columntab.update",
            MTopApiVersion = "1.0"
    )
    public void updateColumnData(
            @ANMTopData(name = "app") String app,
            @ANMTopData(name = "version") String version,
            @ANMTopData(name = "userType") int userType,
            @ANMTopData(name = "updateColumnList") String updateColumnList,
            IANCallback<EmptyResponse> callback
    );

}
