// Stand-in for the ACCS push SDK's manager. No server connection: binding is kept locally and answered at once, and
// receiveData is the channel's inbound end, which hands a message to the service the bound app receiver names.
package com.taobao.accs;

import android.content.Context;
import android.content.Intent;

import com.taobao.accs.base.TaoBaseService;

public class ACCSManager {
    private static IAppReceiver sAppReceiver;
    private static String sUserId;
    private static int sMode;

    public static void setMode(Context context, int mode) {
        sMode = mode;
    }

    public static void bindApp(Context context, String appKey, String ttid, IAppReceiver receiver) {
        sAppReceiver = receiver;
        receiver.onBindApp(0);
    }

    public static void unbindApp(Context context) {
        IAppReceiver receiver = sAppReceiver;
        sAppReceiver = null;
        if (receiver != null) {
            receiver.onUnbindApp(0);
        }
    }

    public static void bindUser(Context context, String userId) {
        sUserId = userId;
        if (sAppReceiver != null) {
            sAppReceiver.onBindUser(userId, 0);
        }
    }

    public static void unbindUser(Context context) {
        sUserId = null;
        if (sAppReceiver != null) {
            sAppReceiver.onUnbindUser(0);
        }
    }

    /**
     * A message arriving on the channel for serviceId: started in the service the app receiver maps the id to, or
     * given to the receiver itself when it maps none. Returns false when no app is bound.
     */
    public static boolean receiveData(Context context, String serviceId, String dataId, byte[] data) {
        IAppReceiver receiver = sAppReceiver;
        if (receiver == null) {
            return false;
        }
        String service = receiver.getService(serviceId);
        if (service == null) {
            receiver.onData(sUserId, dataId, data);
        } else {
            context.startService(new Intent().setClassName(context, service)
                    .putExtra(TaoBaseService.EXTRA_SERVICE_ID, serviceId)
                    .putExtra(TaoBaseService.EXTRA_USER_ID, sUserId)
                    .putExtra(TaoBaseService.EXTRA_DATA_ID, dataId)
                    .putExtra(TaoBaseService.EXTRA_DATA, data));
        }
        return true;
    }
}
