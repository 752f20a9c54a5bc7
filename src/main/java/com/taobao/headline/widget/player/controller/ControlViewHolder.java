/*
 * Plain holder for the views of a video controller and the drawable resource ids swapped onto its
 * play and fullscreen buttons. It has no logic: every field is public and stays 0 or null until
 * assigned.
 */
package com.taobao.headline.widget.player.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

public class ControlViewHolder {
    // 片头
    public int startResId;
    // 正在播放
    public int pauseResId;
    // 全屏
    public int fullscreenResId;
    // 非全屏
    public int unFullscreenResId;
    // 返回键
    public ImageView back;
    // 总进度容器
    public View controllerLayout;
    // 整个播放框的容器
    public View parentLayout;
    // 暂停按钮
    public ImageView pauseButton;
    // 全屏切换按钮
    public ImageView fullScreenButton;
    // 进度条
    public SeekBar seekBar;
    // loading进度条
    public ProgressBar progressBar;
    // 总时间文本TextView
    public TextView totalTimeTv;
    // 当前时间文本TextView
    public TextView currentTimeTv;
    // 音量
    public ImageView volumeSwitcher;
}
