/*
 * A dialog that shows the share menu layout at the bottom of the screen. The constructor sets up
 * the window before any content is shown. show() then widens the window to full screen width and
 * lets it grow only as tall as its content.
 */
package com.taobao.android.share.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.android.share.R;

/**
 * 底部分享菜单
 *
 */
public class ShareMenuDialog extends Dialog{

    public ShareMenuDialog(Context context) {
        super(context);
        Window window = getWindow();
        // requestFeature has to run before setContentView; calling it after content is set throws
        // an AndroidRuntimeException.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_menu_layout);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogAnimationStyle);
        // With no background drawable, the default dialog frame and its padding are removed, so
        // the layout can reach the screen edges.
        window.setBackgroundDrawable(null);
    }


    @Override
    public void show() {
        // The size is set after super.show(), so it applies to the window as shown.
        super.show();
        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes keeps the gravity and animation set in the constructor;
        // only the size and margins are replaced.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 消除边框(可配置,这里没有进行配置)
        layoutParams.horizontalMargin = 0.0f;
        layoutParams.verticalMargin = 0.0f;

        window.setAttributes(layoutParams);
    }
}
