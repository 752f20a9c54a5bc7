package com.taobao.android.headline.home.tab.video.resp;

import com.taobao.android.headline.common.model.BizResponse;

/**
 * 详情-点击视频里赞-响应数据
 *
 * @see BizResponse
 */

public class ShowFavorResp extends BizResponse {
    //是否成功
    public boolean result;
}
