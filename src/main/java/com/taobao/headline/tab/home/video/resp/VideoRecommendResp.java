/*
 * Response for video recommendations; result holds the recommended feeds as a list.
 */
package com.taobao.headline.tab.home.video.resp;

import com.taobao.headline.model.base.BizResponse;
import com.taobao.headline.model.base.Feed;

import java.util.List;

public class VideoRecommendResp extends BizResponse {
    public List<Feed> result;
}
