/*
 * Reply to the recommendation call, whose result is a list of feeds.
 */
package com.taobao.headline.home.video.resp;

import com.taobao.headline.model.base.BizResponse;
import com.taobao.headline.model.base.Feed;

import java.util.List;

public class VideoRecommendResp extends BizResponse {
    public List<Feed> result;
}
