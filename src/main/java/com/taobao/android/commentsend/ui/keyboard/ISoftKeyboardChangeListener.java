package com.taobao.android.commentsend.ui.keyboard;

/**
 * 软键盘提 起/收 起 监听者
 */
public interface ISoftKeyboardChangeListener {
    /**
     * Called after every layout pass with the current state, so the same value can arrive
     * repeatedly.
     */
    void onSoftKeyBoardVisible(boolean visible);
}
