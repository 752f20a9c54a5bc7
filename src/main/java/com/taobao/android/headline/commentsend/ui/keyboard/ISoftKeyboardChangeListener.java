/*
 * Callback contract through which a keyboard observer reports whether the soft keyboard is now
 * showing.
 */
package com.taobao.android.headline.commentsend.ui.keyboard;

public interface ISoftKeyboardChangeListener {

    //软键盘打开或关闭
    public void onSoftKeyBoardVisible(final boolean isShow);
}
