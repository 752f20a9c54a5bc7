/*
 * Factory for the controller widgets to be placed under a given parent.
 */
package com.taobao.headline.customview.video.interf;

import android.view.ViewGroup;

public interface IControllerGenerator {
    public MediaControllerViews generateMediaController(ViewGroup root);
}
