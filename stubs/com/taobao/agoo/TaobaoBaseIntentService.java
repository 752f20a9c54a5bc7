// Stand-in for the agoo push SDK's app message service base: AgooService starts it with ACTION_MESSAGE and the
// message's "id" and "body" extras, which reach onMessage on the worker thread.
package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class TaobaoBaseIntentService extends IntentService {
    public static final String ACTION_MESSAGE = "org.android.agoo.intent.action.MESSAGE";

    public TaobaoBaseIntentService() {
        super("TaobaoBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(getApplicationContext(), intent);
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String error);

    protected abstract void onRegistered(Context context, String registeredId);

    protected abstract void onUnregistered(Context context, String unregisteredId);
}
