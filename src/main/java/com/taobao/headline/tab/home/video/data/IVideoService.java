/*
 * Declares the video page calls as annotated methods. A network proxy maps each call to the remote
 * API in its @ANRequest annotation. It sends every @ANMTopData argument as a request field under
 * the given name and hands the parsed response to the callback.
 */
package com.taobao.headline.tab.home.video.data;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.tab.home.video.resp.ShowFavorResp;
import com.taobao.headline.tab.home.video.resp.SubscribeBizResp;
import com.taobao.headline.tab.home.video.resp.VideoRecommendResp;

public interface IVideoService {

    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.detail", MTopApiVersion = "1.0")
    void getVideoDetail(@ANMTopData(name = "feedId") long feedId,
            @ANMTopData(name = "needBizSourceInfo") boolean needBizSourceInfo,
            @ANMTopData(name = "needAttitudeInfo") boolean needAttitudeInfo,
            @ANMTopData(name = "needAddViewCnt") boolean needAddViewCnt,
            IANCallback<Feed> callback);

    /**
     * The feedId argument is sent under the field name darenTaoContentId, not feedId, together
     * with form.
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.recommend", MTopApiVersion = "1.0")
    void getVideoRecommend(@ANMTopData(name = "darenTaoContentId") long feedId,
            @ANMTopData(name = "form") int form,
            IANCallback<VideoRecommendResp> callback);

    /**
     * Reaches the same API as IANSubscribeService.subscribeOn, but takes bizSourceId as a single
     * field instead of a map. It also has no callback thread annotation.
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.source.subscribeOn", MTopApiVersion = "1.0")
    void subscribeOnBiz(@ANMTopData(name = "bizSourceId") long bizSourceId,
            IANCallback<SubscribeBizResp> callback);

    @ANRequest(MTopApiName = "mtop.taobao.hlservice.source.subscribeOff", MTopApiVersion = "1.0")
    void subscribeOffBiz(@ANMTopData(name = "bizSourceId") long bizSourceId,
            IANCallback<SubscribeBizResp> callback);

    /**
     * setAttitude and unsetAttitude take the same two fields and share ShowFavorResp as their
     * response type. The attitude value is sent exactly as given.
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.setAttitude", MTopApiVersion = "1.0")
    void showFavor(@ANMTopData(name = "feedId") long feedId,
            @ANMTopData(name = "attitude") long attitude,
            IANCallback<ShowFavorResp> callback);

    @ANRequest(MTopApiName = "mtop.taobao.hlservice.feed.unsetAttitude", MTopApiVersion = "1.0")
    void deleteShowFavor(@ANMTopData(name = "feedId") long feedId,
            @ANMTopData(name = "attitude") long attitude,
            IANCallback<ShowFavorResp> callback);
}
