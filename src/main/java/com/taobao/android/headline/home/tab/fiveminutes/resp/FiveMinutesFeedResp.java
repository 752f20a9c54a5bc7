/*
 * Response model over BizResponse with feeds, a more-data flag, a seconds count, a timestamp and
 * tips text.
 */
package com.taobao.android.headline.home.tab.fiveminutes.resp;

import com.taobao.android.headline.common.model.BizResponse;
import com.taobao.android.headline.common.model.feed.Feed;

import java.util.List;

public class FiveMinutesFeedResp extends BizResponse {
    public List<Feed> feeds;
    public boolean  hasMore;
    public int      showSeconds;
    public long     timestamp;
    public String tips;
}
