/*
 * Destroys the activity's floating video player whenever the player reports a close, in full
 * screen or not.
 */
package com.taobao.headline;

import com.taobao.headline.customview.video.callback.OnVideoCloseCallback;

/**
 * 关闭视频播放器
 *
 */

class VideoCloseListener implements OnVideoCloseCallback {
    final HeadlineMainActivity activity;

    VideoCloseListener(HeadlineMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose(boolean isFullScreen) {
        activity.destroyVideoView();
    }
}
