// Stand-in for the ACCS push SDK's service base: a start with a message (see ACCSManager.receiveData) calls onData.
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class TaoBaseService extends Service {
    public static final String EXTRA_SERVICE_ID = "serviceId";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_DATA_ID = "dataId";
    public static final String EXTRA_DATA = "data";

    public static class ConnectInfo {
        public String host;
        public boolean isInapp;
        public boolean isCenterHost;
        public int errorCode;
        public String errordetail;
    }

    public static class ExtraInfo {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_DATA)) {
            onData(intent.getStringExtra(EXTRA_SERVICE_ID), intent.getStringExtra(EXTRA_USER_ID),
                    intent.getStringExtra(EXTRA_DATA_ID), intent.getByteArrayExtra(EXTRA_DATA), new ExtraInfo());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo);

    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
    }

    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
    }

    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
    }

    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {
    }

    public void onConnected(ConnectInfo connectInfo) {
    }

    public void onDisconnected(ConnectInfo connectInfo) {
    }

    public void onAntiBrush(boolean isError, ExtraInfo extraInfo) {
    }
}
