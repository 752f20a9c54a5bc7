/*
 * Asks a service in the Taobao app process to show its clipboard-share dialog. showDialog stores
 * the application context and the show type in static fields, then binds to IClipShareService from
 * a background task. When the connection arrives, the stored type is sent over the binder and the
 * service is unbound at once. All state is static, so a second showDialog before the first
 * connection completes replaces the type that will be sent.
 */
package com.taobao.share.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public class ClipShare {
	
	public final static String TAG = "ClipShare";
	
	private static Context sContext = null;
	
	private static IClipShareService mClipShare = null;
	
	private static int mDialogShowType = 0;
	
    private static ServiceConnection sConnection = new ServiceConnection() {     
        public void onServiceConnected(ComponentName className,
                IBinder service) {  
        	
            mClipShare = IClipShareService.Stub.asInterface(service);
            try {
            	mClipShare.showClipShareDialog(mDialogShowType);
			} catch (RemoteException e) {
				Log.d(TAG, "IClipShare remote invocation failed!");
				e.printStackTrace();
			}
            
            // Unbinding right after the single call keeps the connection from outliving the
            // request; each showDialog binds afresh.
            sContext.unbindService(sConnection);      
        }  
        public void onServiceDisconnected(ComponentName className) {      
        	mClipShare = null;      
        	sContext = null;
        	Log.d(TAG, "Service disconnected!");
        }  
    };  
  
	public static void showDialog(Context context, int showType) {
		// The application context is kept rather than the caller's, so the static field never
		// holds an Activity.
		sContext = context.getApplicationContext();
		mDialogShowType = showType;
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
                try {
                    sContext.bindService(
                            new Intent("com.taobao.share.aidl.IClipShareService")
                                    .setPackage("com.taobao.taobao"),
                            sConnection, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    // A bind failure is only logged; the caller gets no signal and no dialog
                    // appears.
                    Log.e(TAG, "bind service failed:" + e.toString());
                }
				return null;
			}
		}.execute();
	}
}
