package com.taobao.android.headline.home.tab.video.resp;

import com.taobao.android.headline.common.model.BizResponse;
import com.taobao.android.headline.common.model.feed.Feed;

import java.util.List;

/**
 * 详情-视频推荐-响应数据
 *
 * @see BizResponse
 */

public class VideoRecommendResp extends BizResponse {
    //返回的视频feed列表
    public List<Feed> result;
}
