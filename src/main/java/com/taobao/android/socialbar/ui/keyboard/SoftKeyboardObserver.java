/*
 * Guesses whether the soft keyboard is showing from the window's visible frame after each global
 * layout, and reports that guess to one registered listener. Calls must run in the order init,
 * register, unRegister, unInit, because register and unRegister use the root view that init sets
 * and unInit clears.
 */
package com.taobao.android.socialbar.ui.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardObserver {

    private View mRootView;

    private int mStatusHeight;
    private int mNavigationBarHeight;

    private ISoftKeyboardChangeListener mListener;

    public void init(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mStatusHeight = Utils.getStatusHeight(activity);
        mNavigationBarHeight = Utils.getNavigationBarHeight(activity);
    }

    public void unInit() {
        mRootView = null;
    }

    public void register(ISoftKeyboardChangeListener listener) {
        mListener = listener;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public void unRegister() {
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        mListener = null;
    }

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            mRootView.getWindowVisibleDisplayFrame(rect);
            int displayHight = rect.bottom - rect.top;
            int screenHeight = mRootView.getRootView().getHeight();

            // Example: screen height 1920, status bar 72, no navigation bar. A visible frame from
            // 72 to 1920 gives 1920-1848-72=0, so hidden; an 800-pixel keyboard moves the bottom
            // to 1120 and gives 800, so visible.
            int heightDifference = screenHeight - displayHight - mStatusHeight - mNavigationBarHeight;

            // The result is reported on every layout pass, even when it has not changed.
            boolean keyboardVisible = heightDifference > 0;
            if (mListener != null) {
                mListener.onSoftKeyBoardVisible(keyboardVisible);
            }
        }
    };
}
