/*
 * Handles play and recycle calls from feed list items for the activity's single floating video
 * player. playVideo ignores empty urls, toggles the controls when the current item is tapped
 * again, logs the click, checks connectivity, then makes the item current, sets up the player
 * views and shows the video over the item's bounds in the window. recycleVideo destroys the player
 * when the recycled row holds the playing item.
 */
package com.taobao.headline;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.taobao.headline.util.NetworkUtils;
import com.taobao.headline.ui.interf.VideoPlayListener;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

/**
 * 头条视频播放监听器
 *
 */

class HeadlineVideoListener implements VideoPlayListener {
    final HeadlineMainActivity activity;

    HeadlineVideoListener(HeadlineMainActivity activity) {
        this.activity = activity;
    }

    // 播放视频
    @Override
    public void playVideo(View itemView, String videoUrl, String feedId) {
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(activity, "该视频源不存在!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (null != activity.mItemView && itemView == activity.mItemView) {
            // 同一个itemView再次点击时,切换控制栏的显示
            if (null != activity.mFullVideoView)
                activity.mFullVideoView.toggleControllerView();
            return;
        }

        // Logged before the network check, so taps made while offline are still counted.
        TBS.a.ctrlClicked(CT.Button, "Video", new String[]{
                "feed_id=" + feedId,
                "tab_id=" + activity.mCurrTabId});

        if (!NetworkUtils.isOnline(activity.getActivity())) {
            Toast.makeText(activity.getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        // 点击了另一个itemView时
        activity.mItemView = itemView;
        activity.initVideoViews();
        activity.initVideoController();

        // Window coordinates, e.g. an item at (0, 300) sized 720x405 gives Rect(0, 300, 720, 705).
        int offsets[] = new int[2];
        itemView.getLocationInWindow(offsets);    // 获取View在窗口中的位置:x, y坐标
        int width = itemView.getWidth();
        int height = itemView.getHeight();
        Rect displayRect = new Rect(offsets[0], offsets[1],
                offsets[0] + width, offsets[1] + height);

        activity.mFullVideoView.showVideo(videoUrl, displayRect);
    }

    // 回收视频
    @Override
    public void recycleVideo(View itemView) {
        if (null != activity.mItemView) {   // 已有正在播放的视频
            View view = itemView.findViewById(R.id.fl_video_body);
            if (activity.mItemView == view) {   // 正在播放的ItemView被移除
                activity.destroyVideoView();
            }
        }
    }
}
