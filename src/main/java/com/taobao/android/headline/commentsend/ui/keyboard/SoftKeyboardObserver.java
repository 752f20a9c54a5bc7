/*
 * Detects soft keyboard visibility by watching global layouts of an activity's decor view and
 * comparing its visible frame with the root height minus the status and navigation bar heights.
 * Call init before register; unRegister detaches the layout listener and drops the callback, and
 * unInit releases the view.
 */
package com.taobao.android.headline.commentsend.ui.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardObserver {

    private int mStatusHeight;
    private int mNavigationBarHeight;
    private View mRootView;
    private ISoftKeyboardChangeListener mListener;

    public void init(Activity context) {
        mRootView = context.getWindow().getDecorView();

        mStatusHeight = Utils.getStatusHeight(context);
        mNavigationBarHeight = Utils.getNavigationBarHeight(context);
    }

    public void unInit() {
        mRootView = null;
    }

    /**
     * Needs init first, since it reads mRootView; calling it again replaces the stored listener.
     */
    public void register(ISoftKeyboardChangeListener listener) {
        mListener = listener;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public void unRegister() {
        try {
            // The catch swallows any failure here, so mListener is still cleared even when the
            // layout listener cannot be removed.
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        mListener = null;
    }

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            mRootView.getWindowVisibleDisplayFrame(rect);
            int displayHight = rect.bottom - rect.top;
            int screenHeight = mRootView.getRootView().getHeight();
            // Example: root height 1920, visible frame 72..1776 (1704), status 72 and navigation
            // 144 give 0, so hidden; a frame ending at 1000 (928) gives 776, so showing.
            int heightDifference = screenHeight - displayHight - mStatusHeight - mNavigationBarHeight;
            boolean isKeyboardShowing = heightDifference > 0;
            //状态回调
            if (mListener != null) {
                // Fires on every global layout, so a listener may receive the same state several
                // times in a row.
                mListener.onSoftKeyBoardVisible(isKeyboardShowing);
            }
        }
    };
}
