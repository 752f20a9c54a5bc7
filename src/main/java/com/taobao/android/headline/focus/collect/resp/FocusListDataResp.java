/*
 * Holds the FocusFeed list and a timestamp that getKeywordList delivers to its callback.
 */
package com.taobao.android.headline.focus.collect.resp;

import com.taobao.android.headline.common.model.BizResponse;

import java.util.List;

public class FocusListDataResp extends BizResponse {
    public List<FocusFeed> feeds;
    public long            timestamp;
}
