/*
 * Shows a dialog from a layout resource with a set window size, gravity and offset. The shorter
 * showDialog overloads supply centered gravity and zero offsets, then call the full overload. That
 * overload sets the content, adjusts the window attributes and shows the dialog.
 */
package com.taobao.android.headline.common.ui.ocx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;

public class ExtraDialog extends Dialog{

    public ExtraDialog(Context context) {
        super(context);
    }

    public ExtraDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ExtraDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void showDialog(int layoutResID, int widthDimens, int heightDimens){
        showDialog(layoutResID ,widthDimens ,heightDimens ,Gravity.CENTER);
    }

    public void showDialog(int layoutResID, int widthDimens, int heightDimens,int gravity){
        showDialog(layoutResID ,widthDimens ,heightDimens ,gravity ,0 ,0);
    }

    public void showDialog(int layoutResID, int widthDimens, int heightDimens,int gravity,int xOff,int yOff){
        // The content is set before the window attributes are changed and before show is called.
        setContentView(layoutResID);
        initWindow(widthDimens ,heightDimens ,gravity ,xOff ,yOff);
        show();
    }

    private void initWindow(int widthDimens, int heightDimens,int gravity, int xOff ,int yOff){
        Window window = getWindow();
        // Width and height are copied unchanged into the layout params, so they are pixel sizes or
        // the MATCH_PARENT and WRAP_CONTENT constants.
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = gravity;
        wl.width = widthDimens;
        wl.height = heightDimens;
        // The x and y offsets are applied relative to the chosen gravity.
        wl.x = xOff;
        wl.y = yOff;
        window.setAttributes(wl);
    }

}
