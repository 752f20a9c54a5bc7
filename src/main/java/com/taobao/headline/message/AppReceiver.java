/*
 * Acts as the ACCS application receiver: it maps ACCS service ids to the class names that handle
 * them and logs bind and unbind results. The map is static and filled once by an instance
 * initializer, so every AppReceiver shares it.
 */
package com.taobao.headline.message;

import android.util.Log;

import com.taobao.accs.IAppReceiver;

import java.util.HashMap;
import java.util.Map;

public class AppReceiver implements IAppReceiver {

    /**
     * The two accs ids route to CallbackService through its runtime class name, and the three agoo
     * ids route to a class named by a string.
     */
    private static final Map<String, String> SERVICES = new HashMap<String, String>() {
        {
            put("accs", CallbackService.class.getName());
            put("accs-console", CallbackService.class.getName());
            put("agooSend", "org.android.agoo.accs.AgooService");
            put("agooAck", "org.android.agoo.accs.AgooService");
            put("agooTokenReport", "org.android.agoo.accs.AgooService");

        }
    };

    public AppReceiver(MessageChannel messageCenter) {

    }

    @Override
    public void onData(String userId, String dataId, byte[] data) {

    }

    @Override
    public void onBindApp(int errorCode) {
        Log.e("AppReceiver", "onBindApp: " + "error: " + errorCode);
    }

    @Override
    public void onUnbindApp(int errorCode) {
        Log.e("AppReceiver", "onUnbindApp: " + "error: " + errorCode);
    }

    @Override
    public void onBindUser(String userId, int errorCode) {
        Log.e("AppReceiver", "onBindUser: " + "id: " + userId + "error: " + errorCode);
    }

    @Override
    public void onUnbindUser(int errorCode) {
        Log.e("AppReceiver", "onBindUser: " + "error: " + errorCode);
    }

    @Override
    public void onSendData(String dataId, int errorCode) {

    }

    @Override
    public String getService(String serviceId) {
        // Returns null for any id that is not in the map.
        return SERVICES.get(serviceId);
    }

    @Override
    public Map<String, String> getAllServices() {
        // Hands back the shared static map itself, so whatever changes a caller makes affect every
        // lookup.
        return SERVICES;
    }
}
