package com.taobao.headline.ui;

import android.view.ViewGroup;

/**
 * Takes the toast off the view it was added to.
 */
final class ToastRemoveRunnable implements Runnable {

    final ToastView view;

    ToastRemoveRunnable(ToastView toastView) {
        view = toastView;
    }

    @Override
    public void run() {
        view.clearAnimation();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
