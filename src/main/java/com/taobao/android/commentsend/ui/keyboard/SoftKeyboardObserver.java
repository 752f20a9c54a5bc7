/*
 * Reports soft keyboard visibility to a single listener by watching global layout passes on an
 * activity's decor view. init must run before register, because register and the layout callback
 * use the root view and the bar heights captured there. unRegister removes the layout listener and
 * clears the listener, and unInit drops the view. On each layout pass, the visible frame height is
 * compared with the root view height minus the status and navigation bar heights.
 */
package com.taobao.android.commentsend.ui.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 检测软键盘的展开与收起状态
 */
public class SoftKeyboardObserver {
    private View mRootView;

    private ISoftKeyboardChangeListener mListener;

    /**
     * 状态栏高度
     */
    private int mStatusHeight;

    /**
     * 导航栏高度
     */
    private int mNavigationBarHeight;

    /**
     * Must be called before register or unRegister, since both dereference mRootView.
     */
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

    /**
     * Call this before unInit, because it needs mRootView to reach the view tree observer.
     */
    public void unRegister() {
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        mListener = null;
    }

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mRootView.getWindowVisibleDisplayFrame(r);
            //显示区域高度
            int displayHight = r.bottom - r.top;
            // Example: root height 2000, visible frame 1100, status 60 and navigation 120 leave
            // 720, which is greater than 0, so the keyboard counts as shown; any remainder of 0 or
            // less counts as hidden.
            int screenHeight = mRootView.getRootView().getHeight();
            //计算键盘高度
            int heightDifference = screenHeight - displayHight - mStatusHeight - mNavigationBarHeight;
            //键盘是否打开
            boolean isKeyBoardshow = heightDifference > 0;
            if (mListener != null) {
                mListener.onSoftKeyBoardVisible(isKeyBoardshow);
            }
        }
    };

}
