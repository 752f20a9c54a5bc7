/*
 * Click listener that forwards each click to its controller's toggleFullScreen, which switches the
 * player mode and re-arms the hide timer.
 */
package com.taobao.headline.customview.video.impl;

import android.view.View;

class FullScreenClickListener implements View.OnClickListener {
    final DefaultUIController controller;

    FullScreenClickListener(DefaultUIController controller) {
        this.controller = controller;
    }

    @Override

    public void onClick(View v) {
        controller.toggleFullScreen();
    }
}
