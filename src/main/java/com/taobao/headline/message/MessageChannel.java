/*
 * Connects the app to the ACCS push channel and keeps its user binding in step with login state.
 * init picks the ACCS mode from the environment, binds the app and any logged-in user, then
 * registers a login receiver; unInit removes that receiver. Listeners are kept in a list without
 * duplicates and are notified in the order they were added.
 */
package com.taobao.headline.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UtilityImpl;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.util.ArrayList;
import java.util.Collection;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class MessageChannel {

    public static final int NOTIFICATION_REQUEST_CODE = 1028;
    
    private static MessageChannel mInstance;
    private ArrayList<IMessageListener> mListeners = new ArrayList<IMessageListener>();

    /**
     * Creates the shared instance on the first call and returns the same one on every later call.
     */
    public static MessageChannel instance() {
        if (mInstance == null) {
            mInstance = new MessageChannel();
        }
        return mInstance;
    }

    public void init(Context context) {
        ALog.setUseTlog(false);
        anet.channel.util.ALog.setUseTlog(false);

        String appkey = AppInfoProviderProxy.getAppKey();
        String ttid = AppInfoProviderProxy.getTTID();
        // The checks run in the order daily, pre-release, release; if none holds, setMode is
        // skipped.
        if(AppInfoProviderProxy.isDaily()) {
            ACCSManager.setMode(context, 1);

        }else if(AppInfoProviderProxy.isPreRelease()) {
            ACCSManager.setMode(context, 2);

        }else if(AppInfoProviderProxy.isRelease()) {
            ACCSManager.setMode(context, 3);
        }

        // The app is bound before the user, and a user is bound only when Login reports a
        // non-empty id.
        bindApp(context, appkey, ttid);
        if (!TextUtils.isEmpty(Login.getUserId())) {
            bindUser(context, Login.getUserId());
        }
        // Registered last, so later login and logout broadcasts keep the binding current until
        // unInit removes the receiver.
        LoginBroadcastHelper.registerLoginReceiver(context, loginReceiver);
    }
    
    public void unInit(Context context){
    	LoginBroadcastHelper.unregisterLoginReceiver(context, loginReceiver);
    }
    
    /**
     * A listener already present by equals is rejected with false; otherwise it is appended and
     * true is returned.
     */
    public boolean addListener(IMessageListener newListener)
    {
    	boolean bRet = false;
    	int pos = mListeners.indexOf(newListener);
    	if(-1 == pos)
    	{
    		mListeners.add(newListener);
    		bRet = true;
    	}
    	return bRet;
    }
    
    public boolean removeListener(IMessageListener newListener)
    {
    	return mListeners.remove(newListener);
    }

    public void bindApp(Context context, String appkey, String ttid) {
        // A new AppReceiver is made on each bind, but all of them answer from the same static
        // service map.
        IAppReceiver receiver = new AppReceiver(this);
        ACCSManager.bindApp(context, appkey, ttid, receiver);

        // 小米
        MiPushRegistar.register(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        // 华为
        HuaWeiRegister.register(context);
        Log.e("DeviceId", "" + UtilityImpl.getDeviceId(context));
    }

    public void unBindApp(Context context) {
        ACCSManager.unbindApp(context);
    }

    public void bindUser(Context context, String userId) {
        ACCSManager.bindUser(context, userId);
        Log.e("UserId", "" + userId);
    }

    public void unBindUser(Context context) {
        ACCSManager.unbindUser(context);
    }
    
    /**
     * 通知获取到新的推送消息
     */
    private void notifyOnMessage(MessageEvent event)
    {
    	// Skips the loop when no listener is registered.
    	if(checkListener(mListeners))
    	{
    		for(IMessageListener l:mListeners)
    		{
    			 l.onMessage(event);
    		}
    	}
    }
    
    private boolean checkListener(Collection param)
    {
    	boolean bRet = false;
    	if(null != param && !param.isEmpty())
		{
			bRet = true;
		}
    	return bRet;
    }
    
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // The action string is turned into a LoginAction constant by name.
                LoginAction loginAction = LoginAction.valueOf(action);
                if (loginAction != null) {
                    switch (loginAction) {
                        case NOTIFY_LOGIN_SUCCESS:
                            bindUser(context, Login.getUserId());
                            Log.e("MessageChannel", "login_userId: " + Login.getUserId());
                            break;
                        case NOTIFY_LOGOUT:
                            // The id logged after this line is whatever Login reports once the
                            // user has logged out.
                            unBindUser(context);
                            Log.e("MessageChannel", "logout_userId: " + Login.getUserId());
                            break;
                        // Cancel and failure only log, and leave the user binding unchanged.
                        case NOTIFY_LOGIN_CANCEL:
                           Log.e("MessageChannel", "login--cancel");
                            break;
                        case NOTIFY_LOGIN_FAILED:
                            Log.e("MessageChannel", "login--failed");
                            break;
                        default: {

                        }
                    }
                }
            }
        }
    };

    public enum EnvMode {
        EnvMode_Debug, EnvMode_Preview, EnvMode_Release
    }
}
