package com.taobao.headline.ui.interf;

import android.view.View;

/**
 * 视频播放的回调接口
 */
public interface VideoPlayListener {
    
    /**
     * 播放视频
     * @param videoSurface  视频快照View
     * @param videoUrl      视频地址
     * @param videoId       视频id
     */
    void playVideo(View videoSurface, String videoUrl, String videoId);
    
    
    /**
     * 回收视频资源
     * @param videoSurface  对应的快照
     */
    void recycleVideo(View videoSurface);
}
