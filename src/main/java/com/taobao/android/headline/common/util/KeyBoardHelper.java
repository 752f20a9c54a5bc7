/*
 * Shows, hides and queries the soft keyboard through one InputMethodManager fetched from the base
 * application and kept in a static field after first use.
 */
package com.taobao.android.headline.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.taobao.android.headline.common.BaseConfig;

public class KeyBoardHelper {

    private static InputMethodManager imm;

    private static InputMethodManager getImm() {
        // Fetches the service only while imm is null; callers store the result back, so later
        // calls reuse it.
        return imm == null ? (InputMethodManager) BaseConfig.instance().getBaseApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE) : imm;
    }

    /**
     * @param v
     *            != null && KeyBoard.isActive()
     */
    public static void closeKeyBoard(View v) {
        imm = getImm();
        // Hides only when the manager is active and a view supplies a window token; a null view is
        // ignored.
        if (imm.isActive() && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void openKeyBoard(View v) {
        imm = getImm();
        if (v != null) {
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static boolean isVisible() {
        imm = getImm();
        return imm.isAcceptingText();
    }

    /**
     * 关闭输入法软键盘
     */
    public static void close(Activity activity) {
        // peekDecorView can return null before the window's decor exists; closeKeyBoard then does
        // nothing.
        View v = activity.getWindow().peekDecorView();
        closeKeyBoard(v);
    }

}
