/*
 * Carries changes to a feed's favorite state between parts of the app through a local, in-process
 * broadcast. sendBroadcast packs the feed and flag into an intent with a private action; an
 * AReceiver subclass, once registered, unpacks them and gets onFavorChanged. Receivers call
 * register to start listening and unregister to stop.
 */
package com.taobao.headline.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.headline.bean.Feed;
import com.taobao.tao.Globals;

public final class FavorFeedChangeBroadcast {

	private static final String ACTION_FAVOR_FEED_CHANGE_BROADCAST = "com.taobao.headline.module.FavorFeedChangeBroadcast.action";

	public static void sendBroadcast(Feed feed, boolean isFavor) {
		Intent intent = new Intent(ACTION_FAVOR_FEED_CHANGE_BROADCAST);
		// Feed is cast to Parcelable to pick the Parcelable overload of putExtra; the receiver
		// reads it back under the same key.
		intent.putExtra("feed", (Parcelable) feed);
		intent.putExtra("favor", isFavor);
		LocalBroadcastManager.getInstance(Globals.getApplication())
				.sendBroadcast(intent);
	}

	public static abstract class AReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (ACTION_FAVOR_FEED_CHANGE_BROADCAST.equals(action)) {
				Feed feed = intent.getParcelableExtra("feed");
				// Intents without a feed are dropped; a missing favor flag reads as false.
				if (feed != null) {
					boolean isFavor = intent.getBooleanExtra("favor", false);
					onFavorChanged(feed, isFavor);
				}
			}
		}

		protected abstract void onFavorChanged(Feed feed, boolean isFavor);

		public void register() {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_FAVOR_FEED_CHANGE_BROADCAST);
			LocalBroadcastManager.getInstance(Globals.getApplication())
					.registerReceiver(this, intentFilter);
		}

		public void unregister() {
			LocalBroadcastManager.getInstance(Globals.getApplication())
					.unregisterReceiver(this);
		}
	}

}
