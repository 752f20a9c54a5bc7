/*
 * Plain holder for the views and icon resource ids of a player control bar. An ILayoutInflater
 * fills it and DefaultControl copies each field out in initControllerView, attaching listeners
 * there to whichever widgets are non-null.
 */
package com.taobao.android.headline.home.tab.video.ui.player.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Controller的ViewHolder
 * <p/>
 * 此类只持有控件，监听器在Control中设置
 */
public class ControlViewHolder {
    //按钮图标资源id
    public int pauseResId;
    public int startResId;
    public int fullscreenResId;
    public int unFullscreenResId;

    //关键，不可为空对象
    public View parentLayout;
    /**
     * DefaultControl shows and hides this view, while parentLayout is the root it adds to the
     * container.
     */
    public View controllerLayout;

    //主要控件，可为空对象
    public ImageView pauseButton;
    public ImageView fullScreenButton;
    public ImageView back;
    public ImageView volumeSwitcher;
    public SeekBar seekBar;
    public ProgressBar progressBar;
    public TextView totalTimeTv;
    public TextView currentTimeTv;
}
