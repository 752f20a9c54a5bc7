/*
 * Supplies the stock controller widgets. It inflates the video controller layout for the parent
 * without attaching it, looks up each widget by ID, and records the four icon drawables in a
 * MediaControllerViews holder.
 */
package com.taobao.headline.customview.video.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.headline.R;
import com.taobao.headline.customview.video.interf.IControllerGenerator;
import com.taobao.headline.customview.video.interf.MediaControllerViews;

public class DefaultControllerGenerator implements IControllerGenerator {

    @Override
    public MediaControllerViews generateMediaController(ViewGroup parent) {
        // A parent is required because the inflater is taken from its Context.
        if (parent == null) {
            throw new IllegalArgumentException("DefaultControllerGenerator generateMediaController() root=null");
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false, so the caller must add rootView itself; the parent only supplies
        // the layout parameter type.
        View rootView = inflater.inflate(R.layout.headline_video_controller, parent, false);
        MediaControllerViews views = new MediaControllerViews();
        views.rootView= rootView;
        views.controllerLayout = rootView.findViewById(R.id.video_controller_layout);
        views.playButton = (ImageView) rootView.findViewById(R.id.video_controller_play_btn);
        views.currentTimeView = (TextView) rootView.findViewById(R.id.video_controller_current_time);
        views.totalTimeView = (TextView) rootView.findViewById(R.id.video_controller_total_time);
        views.seekBar = (android.widget.SeekBar) rootView.findViewById(R.id.video_controller_seekBar);
        views.fullScreenButton = (ImageView) rootView.findViewById(R.id.video_controller_fullscreen);
        // The progress bar is looked up as a SeekBar but stored in the holder's ProgressBar field.
        views.progressBar = (SeekBar) rootView.findViewById(R.id.video_controller_progressBar);

        // These icon IDs are handed over for the controller to swap as play and full-screen state
        // change.
        views.pauseIconRes = R.drawable.headline_video_pause_selector;
        views.playIconRes =  R.drawable.headline_video_start_selector;
        views.fullScreenIconRes = R.drawable.headline_video_fullscreen;
        views.exitFullScreenIconRes = R.drawable.headline_video_unfullscreen;
        return views;
    }
}
