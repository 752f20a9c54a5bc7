/*
 * Plain holder filled by a generator. It carries the inflated root, the inner layout that is shown
 * and hidden, the control widgets, and the four drawable IDs swapped as play and full-screen state
 * change.
 */
package com.taobao.headline.customview.video.interf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

public class MediaControllerViews {
    public View rootView;

    public View controllerLayout;

    public ImageView playButton;

    public TextView totalTimeView;

    public TextView currentTimeView;

    public SeekBar seekBar;

    public ImageView fullScreenButton;

    public ProgressBar progressBar;

    public int pauseIconRes;

    public int playIconRes;

    public int fullScreenIconRes;

    public int exitFullScreenIconRes;
}
