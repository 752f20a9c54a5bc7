package com.taobao.leopard.component;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that passes messages to its callback (a fragment or activity) without keeping
 * it alive: once the callback is collected, messages are dropped.
 */
public class SafeHandler extends Handler {

    private final WeakReference<Handler.Callback> mCallback;

    public SafeHandler(Handler.Callback callback) {
        mCallback = new WeakReference<Handler.Callback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback callback = mCallback.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    /** Drops the pending messages and lets go of the callback: nothing reaches it any more. */
    public void destroy() {
        removeCallbacksAndMessages(null);
        mCallback.clear();
    }
}
