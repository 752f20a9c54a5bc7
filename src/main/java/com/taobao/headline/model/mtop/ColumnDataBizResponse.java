/*
 * Response body for one column's data: extends the common BizResponse with a feedList of
 * ColumnThumbnail items and a refreshBgColor string, each reached through a plain getter and
 * setter.
 */
package com.taobao.headline.model.mtop;

import com.taobao.android.headline.common.model.BizResponse;

import java.util.List;

public class ColumnDataBizResponse extends BizResponse {
    private List<ColumnThumbnail> feedList;
    private String refreshBgColor;

    public List<ColumnThumbnail> getFeedList() {
        return feedList;
    }

    public void setFeedList(List<ColumnThumbnail> feedList) {
        this.feedList = feedList;
    }

    public String getRefreshBgColor() {
        return refreshBgColor;
    }

    public void setRefreshBgColor(String refreshBgColor) {
        this.refreshBgColor = refreshBgColor;
    }
}
