/*
 * Declares the MTOP calls behind the video screens: setting and removing a like-style attitude on
 * a feed, loading one feed's detail and loading recommended videos. Each method maps its Java
 * arguments to named MTOP data fields through the annotations and reports the decoded reply
 * through an IANCallback, with no return value. The detail call takes three flags that decide
 * which extra parts the server fills and whether it counts a view. In getVideoRecommend the from
 * argument is sent under the data name "form".
 */
package com.taobao.android.headline.home.tab.video.data;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.home.tab.video.resp.ShowFavorResp;
import com.taobao.android.headline.home.tab.video.resp.VideoRecommendResp;

/**
 * 视频相关接口
 */
public interface IVideoService {
    /**
     * 上报赞
     * @param feedId 视频ID
     * @param attitude 态度类型
     * @param iANCallback 回调
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.setAttitude", MTopApiVersion = "1.0")
    void showFavor(@ANMTopData(name = "feedId") long feedId,
                          @ANMTopData(name = "attitude") long attitude,
                          IANCallback<ShowFavorResp> iANCallback);

    /**
     * Counterpart of showFavor on the unsetAttitude API, with the same feedId and attitude fields
     * and the same ShowFavorResp reply.
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.unsetAttitude", MTopApiVersion = "1.0")
    void deleteShowFavor(@ANMTopData(name = "feedId") long feedId,
                         @ANMTopData(name = "attitude") long attitude,
                         IANCallback<ShowFavorResp> iANCallback);

    /**
     * 视频详情页
     * @param feedId 视频ID
     * @param needBizSourceInfo 查询达人信息、视频标题等
     * @param needAttitudeInfo 查询图文总赞数、用户是否赞
     * @param needAddViewCnt 是否增加视频播放数
     * @param iANCallback 回调
     */

    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.detail", MTopApiVersion = "1.0")
    void getVideoDetail(@ANMTopData(name = "feedId") long feedId,
                        @ANMTopData(name = "needBizSourceInfo") boolean needBizSourceInfo,
                        @ANMTopData(name = "needAttitudeInfo") boolean needAttitudeInfo,
                        @ANMTopData(name = "needAddViewCnt") boolean needAddViewCnt,
                        IANCallback<Feed> iANCallback);


    /**
     * 视频详情页推荐视频  达人id、推荐视频来源
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.recommend", MTopApiVersion = "1.0")
    void getVideoRecommend(@ANMTopData(name = "darenTaoContentId") long darenTaoContentId,
                        @ANMTopData(name = "form") int from,
                        IANCallback<VideoRecommendResp> iANCallback);

}
