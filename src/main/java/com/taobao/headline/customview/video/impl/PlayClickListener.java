/*
 * Click listener that forwards each click to its controller's togglePlayState, flipping between
 * playing and paused.
 */
package com.taobao.headline.customview.video.impl;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final DefaultUIController controller;

    PlayClickListener(DefaultUIController controller) {
        this.controller = controller;
    }

    @Override

    public void onClick(View v) {
        controller.togglePlayState();
    }
}
