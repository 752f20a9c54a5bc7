/*
 * Inflates the video controller layout into a ControlViewHolder, filling its view references and
 * the drawable ids later used to swap the play/pause and fullscreen icons. The ControlSetting
 * given at construction is kept for the inflater's life and decides, on every inflation, which
 * optional buttons (fullscreen, volume, close) are shown. The view is created without being
 * attached, so the caller adds it to a parent itself.
 */
package com.taobao.android.headline.home.tab.video.ui.player.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.android.headline.home.R;

public class DefaultControllerInflater implements IControl.ILayoutInflater {

    private IControl.ControlSetting mSetting;

    /**
     * A null setting is replaced by a default ControlSetting, so later reads of mSetting never hit
     * null; with the defaults the fullscreen button shows while the volume switcher and close
     * button are hidden.
     */
    public DefaultControllerInflater(IControl.ControlSetting setting) {
        if (setting == null) {
            mSetting = new IControl.ControlSetting();
        } else {
            mSetting = setting;
        }
    }

    @Override
    public ControlViewHolder inflater(ViewGroup root) {
        if (root == null) {
            throw new IllegalArgumentException("DefaultLayoutInflater inflater() - invalid root.");
        }
        // Passing false for attachToRoot means root only supplies layout params to the inflated
        // view; it is not added to root here.
        View view = LayoutInflater.from(root.getContext()).inflate(R.layout.video_controller, root, false);

        ControlViewHolder holder = new ControlViewHolder();
        holder.parentLayout = view;
        holder.controllerLayout = view.findViewById(R.id.video_controller_layout);
        holder.back = (ImageView) view.findViewById(R.id.iv_video_back);
        holder.pauseButton = (ImageView) view.findViewById(R.id.video_controller_play_btn);//播放暂停
        holder.currentTimeTv = (TextView) view.findViewById(R.id.video_controller_current_time);//当前已播放时长
        holder.totalTimeTv = (TextView) view.findViewById(R.id.video_controller_total_time);//播放视频总时长
        holder.seekBar = (SeekBar) view.findViewById(R.id.video_controller_seekBar);//视频拖动条时长
        holder.fullScreenButton = (ImageView) view.findViewById(R.id.video_controller_fullscreen);//全屏
        // Visibility is set in both branches rather than relying on the layout's default, so the
        // setting alone decides what shows.
        if(!mSetting.enableFullScreen) {
            holder.fullScreenButton.setVisibility(View.GONE);
        }else {
            holder.fullScreenButton.setVisibility(View.VISIBLE);
        }
        holder.volumeSwitcher = (ImageView) view.findViewById(R.id.video_volume_mute);//喇叭
        if(!mSetting.enableVolumeSwitcher) {
            holder.volumeSwitcher.setVisibility(View.GONE);
        }else {
            holder.volumeSwitcher.setVisibility(View.VISIBLE);
        }
        holder.back.setVisibility(mSetting.enableCloseButton ? View.VISIBLE : View.GONE);

        holder.progressBar = (SeekBar) view.findViewById(R.id.video_controller_progressBar);
        // The holder carries these drawable ids so code driving the controller can switch icons
        // without referencing resources itself.
        holder.pauseResId = R.drawable.video_pause_selector;
        holder.startResId = R.drawable.video_start_selector;
        holder.fullscreenResId = R.drawable.video_fullscreen;
        holder.unFullscreenResId = R.drawable.video_unfullscreen;

        return holder;
    }
}
