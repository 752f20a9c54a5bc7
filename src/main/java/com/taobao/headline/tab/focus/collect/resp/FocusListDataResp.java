/*
 * Response holding a list of FocusFeed entries plus a timestamp.
 */
package com.taobao.headline.tab.focus.collect.resp;

import com.taobao.headline.model.base.BizResponse;

import java.util.List;

public class FocusListDataResp extends BizResponse{

    public List<FocusFeed> feeds;

    public long timestamp;
}
