/*
 * Stand-in for the sign-in SDK's broadcast helper (com.taobao.login4android.broadcast.LoginBroadcastHelper):
 * registers receivers for every LoginAction on the application context and sends the sign-in state
 * changes to them as broadcasts kept inside this app.
 */
package com.taobao.login4android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class LoginBroadcastHelper {

    public static void registerLoginReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        for (LoginAction action : LoginAction.values()) {
            filter.addAction(action.name());
        }
        if (Build.VERSION.SDK_INT >= 33) {
            context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    /** A receiver that is not registered is ignored. */
    public static void unregisterLoginReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.getApplicationContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException notRegistered) {
        }
    }

    public static void sendLoginBroadcast(Context context, LoginAction action) {
        context.sendBroadcast(new Intent(action.name()).setPackage(context.getPackageName()));
    }
}
