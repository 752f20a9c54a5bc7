package com.taobao.headline.ui.interf;

/**
 * 提供VideoPlayListener的接口
 */
public interface IGetVideoPlayListener {

    /**
     * 获取VideoPlayListener
     * @return VideoPlayListener
     */
    VideoPlayListener getVideoPlayListener();
}
