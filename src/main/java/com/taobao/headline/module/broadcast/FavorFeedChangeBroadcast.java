/*
 * Carries a feed's like state and like count between components of one process through
 * LocalBroadcastManager. sendBroadcast packs the feed, the flag and the count into an intent with
 * a fixed action. An AReceiver subclass calls register to listen for that action, gets the values
 * in onFavorChanged, and calls unregister when done.
 */
package com.taobao.headline.module.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.headline.bean.Feed;

/**
 * 点赞数改变广播
 */
public final class FavorFeedChangeBroadcast {

    /**
     * 发送广播
     * @param feed
     * @param favor
     * @param favorNum
     * @param context
     */
    public static void sendBroadcast(Feed feed, boolean favor, long favorNum, Context context) {
        Intent intent = new Intent("com.taobao.headline.module.FavorFeedChangeBroadcast" + ".action");
        // The cast selects the Parcelable overload of putExtra, so Feed must be Parcelable, or
        // this line throws ClassCastException.
        intent.putExtra("feed", (Parcelable) feed);
        intent.putExtra("favor", favor);
        intent.putExtra("favor_num", favorNum);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 接收广播
     */
    public abstract static class AReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception raised while reading the extras or inside onFavorChanged is caught and
            // dropped, so it never reaches the broadcast dispatch.
            try{
                // Intents with any other action are ignored, as a second check on top of the
                // filter set in register.
                if (!("com.taobao.headline.module.FavorFeedChangeBroadcast" + ".action").equals(intent.getAction())) {
                    return;
                }

                // A missing feed skips the callback; a missing flag or count would default to
                // false and 0.
                Feed feed = (Feed) intent.getParcelableExtra("feed");
                if (feed != null) {
                    onFavorChanged(feed, intent.getBooleanExtra("favor", false), intent.getLongExtra("favor_num", 0));
                }
            }catch(Exception e){

            }
        }

        public abstract void onFavorChanged(Feed feed, boolean favor, long favorNum);

        public void unregister(Context context) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }

        public void register(Context context) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.taobao.headline.module.FavorFeedChangeBroadcast" + ".action");
            LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
        }
    }
}
