/*
 * Shows a dialog with a given layout after setting its window's size, gravity and offsets. The
 * shorter showDialog overloads fill in centered gravity and zero offsets, then pass through to the
 * full version.
 */
package com.taobao.android.baseui.ocx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class ExtraDialog extends Dialog {
    
    public ExtraDialog(Context context) {
        super(context);
    }
    
    public ExtraDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    
    protected ExtraDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    public void showDialog(int layoutResID,int widthDimens,int heightDimens){
        showDialog(layoutResID,widthDimens,heightDimens, Gravity.CENTER);
    }

    public void showDialog(int layoutResID,int widthDimens,int heightDimens,int gravity){
    	showDialog(layoutResID,widthDimens,heightDimens,gravity,0,0);
    }
    
    public void showDialog(int layoutResID,int widthDimens,int heightDimens,int gravity,int xOff,int yOff){
        setContentView(layoutResID);
        initWindow(widthDimens,heightDimens,gravity,xOff,yOff);
        // The window attributes are applied before show, so the dialog first appears at the
        // requested size and place.
        show();
    }
    
    private void initWindow(int widthDimens,int heightDimens,int gravity,int xOff,int yOff){
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = gravity;
        // Width and height go straight into the window layout values, so both pixel sizes and
        // constants such as MATCH_PARENT or WRAP_CONTENT work.
        wl.width = widthDimens;
        wl.height = heightDimens;
        // Offsets are measured from the position chosen by gravity, so with the default centered
        // gravity, zero offsets keep the dialog centered.
        wl.x = xOff;
        wl.y = yOff;
        window.setAttributes(wl);  
    }
 
}
