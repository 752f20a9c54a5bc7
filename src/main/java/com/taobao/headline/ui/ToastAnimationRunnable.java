package com.taobao.headline.ui;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades the toast out in the time left before ToastRemoveRunnable removes it.
 */
final class ToastAnimationRunnable implements Runnable {

    final ToastView view;

    ToastAnimationRunnable(ToastView toastView) {
        view = toastView;
    }

    @Override
    public void run() {
        Animation outAnim = new AlphaAnimation(1f, 0f);
        outAnim.setDuration(ToastView.DURATION_BEFORE_REMOVE - ToastView.DURATION_BEFORE_ANIMATE_OUT);
        outAnim.setFillAfter(true);
        view.startAnimation(outAnim);
    }
}
