package com.taobao.android.headline.common.provider;

import android.content.Context;

import com.ali.adapt.api.share.AliShareContent;

/**
 * 分享功能的provider
 */
public interface ShareProvider {

    /**
     * Extra-info key under which a feed id is stored. Code that writes or reads that entry must
     * use this same string.
     */
    String EXT_INFO_FEED_ID = "feedId";

    /**
     * 初始分享功能 主要是初始化微信、qq、微博的平台状态
     */
    void initialize();


    /**
     * 分享功能的执行
     *
     * @param context 用于进行页面的跳转操作
     * @param model   基础分享数据模型
     */
    void share(Context context, AliShareContent model);
}
