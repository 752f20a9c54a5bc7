package com.taobao.leopard.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Small UI helpers of the leopard components.
 */
public class CommonUtil {

    /**
     * Shows the message as a short toast; nothing when the context is gone (a detached fragment).
     */
    public static void toastShowMsgShort(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
