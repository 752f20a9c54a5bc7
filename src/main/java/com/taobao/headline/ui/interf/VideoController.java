package com.taobao.headline.ui.interf;

/**
 * Feed流中如果有视频流，需要实现这个接口
 */
public interface VideoController {

    /**
     * 滚动视频
     */
    void scrollVideo();
}
