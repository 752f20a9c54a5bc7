/*
 * Response body whose result list holds Feed objects; it stays null when the body never sets it.
 */
package com.taobao.android.headline.comment.reply.list.feed.resp;

import com.taobao.android.headline.common.model.BizResponse;
import com.taobao.android.headline.common.model.feed.Feed;

import java.util.List;

/**
 * feeds.detail Response: the feeds the replies belong to
 */
public class FeedDetailBizResponse extends BizResponse {
    private List<Feed> result;

    public List<Feed> getResult() {
        return result;
    }

    public void setResult(List<Feed> result) {
        this.result = result;
    }
}
