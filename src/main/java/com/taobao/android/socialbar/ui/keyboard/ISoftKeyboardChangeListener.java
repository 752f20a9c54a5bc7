/*
 * Receives SoftKeyboardObserver's keyboard-visible guess after every global layout.
 */
package com.taobao.android.socialbar.ui.keyboard;

public interface ISoftKeyboardChangeListener {

    void onSoftKeyBoardVisible(boolean show);
}
