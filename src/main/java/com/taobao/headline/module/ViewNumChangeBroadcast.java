/*
 * Sends a feed's new view count to other parts of the app through a local, in-process broadcast.
 * sendBroadcast puts the feed id and count in an intent with a private action; a registered
 * AReceiver subclass reads them back and gets onViewNumChanged. register and unregister add and
 * remove the receiver.
 */
package com.taobao.headline.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.tao.Globals;

public final class ViewNumChangeBroadcast {
	
	private static final String ACTION_VIEW_NUM_CHANGE_BROADCAST = "com.taobao.headline.module.ViewNumChangeBroadcast.action";
	
	public static void sendBroadcast(long feedId, int viewNum) {
		Intent intent = new Intent(ACTION_VIEW_NUM_CHANGE_BROADCAST);
		intent.putExtra("feed_id", feedId);
		intent.putExtra("view_num", viewNum);
		LocalBroadcastManager.getInstance(Globals.getApplication()).
				sendBroadcast(intent);
	}
	
	public static abstract class AReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (ACTION_VIEW_NUM_CHANGE_BROADCAST.equals(action)) {
				long feedId = intent.getLongExtra("feed_id", 0);
				// A feed id of 0 is the default for a missing extra, so it is treated as absent
				// and ignored.
				if (0 != feedId) {
					int viewNum = intent.getIntExtra("view_num", 0);
					// Counts of zero or below are dropped, so onViewNumChanged only sees positive
					// values.
					if (viewNum > 0) {
						onViewNumChanged(feedId, viewNum);
					}
				}
			}
		}
		
		protected abstract void onViewNumChanged(long feedId, int viewNum);
				
		public void register() {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_VIEW_NUM_CHANGE_BROADCAST);
			LocalBroadcastManager.getInstance(Globals.getApplication()).
					registerReceiver(this, intentFilter);
		}
		
		public void unregister() {
			LocalBroadcastManager.getInstance(Globals.getApplication()).
					unregisterReceiver(this);
		}
	}
	
}
