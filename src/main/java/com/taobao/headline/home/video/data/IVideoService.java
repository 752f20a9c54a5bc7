package com.taobao.headline.home.video.data;

import com.alibaba.android.anynetwork.annotation.ANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.headline.home.video.resp.ShowFavorResp;
import com.taobao.headline.home.video.resp.SubscribeBizResp;
import com.taobao.headline.home.video.resp.VideoRecommendResp;
import com.taobao.headline.model.base.Feed;

public interface IVideoService {

    /**
     * 点赞
     * @param feedId 资讯ID
     * @param form 点赞类型
     * @param callback 回调
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.setAttitude", MTopApiVersion = "1.0")
    void showFavor(@ANMTopData(name = "feedId") long feedId,
                           @ANMTopData(name = "attitude") long form,
                           final ANCallback<ShowFavorResp> callback);

    /**
     * 取消点赞
     * @param feedId 资讯ID
     * @param form 点赞类型
     * @param callback 回调
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.unsetAttitude", MTopApiVersion = "1.0")
    void deleteShowFavor(@ANMTopData(name = "feedId") long feedId,
                   @ANMTopData(name = "attitude") long form,
                   final ANCallback<ShowFavorResp> callback);

    /**
     * 获取视频资讯详情
     * @param feedId 资讯ID
     * @param needBizSourceInfo 是否需要biz信息
     * @param needAddViewCnt 是否需要使阅读数加一
     * @param attitudeInfo 是否需要获取点赞信息
     * @param callback 回调
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.detail", MTopApiVersion = "1.0")
    void getVideoDetail(@ANMTopData(name = "feedId") long feedId, @ANMTopData(name = "needBizSourceInfo") boolean needBizSourceInfo, @ANMTopData(name = "needAttitudeInfo") boolean attitudeInfo,  @ANMTopData(name = "needAddViewCnt") boolean needAddViewCnt, final ANCallback<Feed> callback);

    /**
     * 获取推荐资讯列表
     * @param darenTaoContentId 内容ID
     * @param form 请求类型
     * @param callback 回调
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.recommend", MTopApiVersion = "1.0")
    void getVideoRecommend(@ANMTopData(name = "darenTaoContentId") long darenTaoContentId,@ANMTopData(name = "form") int form, final ANCallback<VideoRecommendResp> callback);

    /**
     * 订阅
     * @param bizSourceId 资讯源ID
     * @param callback 回调
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.source.subscribeOn", MTopApiVersion = "1.0")
    void subscribeBiz(@ANMTopData(name = "bizSourceId") long bizSourceId, final ANCallback<SubscribeBizResp> callback);


}
