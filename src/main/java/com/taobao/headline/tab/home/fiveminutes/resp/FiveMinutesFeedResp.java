/*
 * Response model for the five-minute feed request: a feed list with a has-more flag, a seconds
 * value, tips text and a timestamp, on top of BizResponse.
 */
package com.taobao.headline.tab.home.fiveminutes.resp;

import com.taobao.headline.model.base.BizResponse;
import com.taobao.headline.model.base.Feed;

import java.util.List;

public class FiveMinutesFeedResp extends BizResponse {
    public boolean hasMore;
    public int showSeconds;
    public List<Feed> feeds;
    public String tips;
    public long timestamp;
}
