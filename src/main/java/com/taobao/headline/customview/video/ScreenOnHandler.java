/*
 * Applies keep-screen-on requests on the handler's thread; VideoSurfaceHolder.setKeepScreenOn
 * posts them as message 1 with arg1 set to 1 or 0.
 */
package com.taobao.headline.customview.video;

import android.os.Handler;
import android.os.Message;

class ScreenOnHandler extends Handler {

    final FastVideoView view;

    ScreenOnHandler(FastVideoView fastVideoView) {
        // The no-argument Handler constructor binds this handler to the looper of the thread that
        // creates it.
        super();
        this.view = fastVideoView;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Any non-zero arg1 turns keep-screen-on on; other message codes are ignored.
                this.view.setKeepScreenOn(message.arg1 != 0);
                return;
            default:
                return;
        }
    }
}
