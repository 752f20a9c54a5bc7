/*
 * Receives ACCS callbacks for the service ids that AppReceiver maps to this class, and writes each
 * event to the error log under one tag. No state is kept between callbacks: bind, send, response,
 * data, connection and anti-brush events are only logged. Payload bytes are turned into text with
 * the platform default charset.
 */
package com.taobao.headline.message;

import android.util.Log;

import com.taobao.accs.base.TaoBaseService;

public class CallbackService extends TaoBaseService {
    private static final String TAG = "CallbackService";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        Log.e(TAG, "onUnbind");
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        Log.e(TAG, "Service " + serviceId + " onBind, errcode:" + errorCode);
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        Log.e(TAG, "Service " + serviceId + " onSendData:" + errorCode + " dataId:" + dataId);
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {
        // A null response is logged as the text null instead of being decoded.
        Log.e(TAG, "Service " + serviceId + " onResponse:" + (response == null ? "null" : new String(response)) + "errorCode:" + errorCode);

    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] message, ExtraInfo extraInfo) {
        // The message bytes are decoded without a null check, unlike the response in onResponse.
        Log.e(TAG, "Service " + serviceId + " userId:" + userId + " onMessage:" + new String(message));
    }

    @Override
    public void onConnected(ConnectInfo conninfo) {
        // Logs the host and whether the connection is in-app and to the center host;
        // onDisconnected also adds the error code and detail.
        Log.e(TAG, conninfo.host + " isInapp:" + conninfo.isInapp + " isCenterHost:" + conninfo.isCenterHost);
    }

    @Override
    public void onDisconnected(ConnectInfo conninfo) {
        Log.e(TAG, conninfo.host + " isInapp:" + conninfo.isInapp + " isCenterHost:" + conninfo.isCenterHost + "errorCode:" + conninfo.errorCode + " detail:"
                + conninfo.errordetail);
    }

    @Override
    public void onAntiBrush(boolean isError, ExtraInfo extraInfo) {
        Log.e(TAG, "anti brush result:" + isError);
    }
}
