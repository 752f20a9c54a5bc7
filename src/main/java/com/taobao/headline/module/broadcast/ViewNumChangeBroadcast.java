/*
 * Passes a feed's new view count between components through LocalBroadcastManager. sendBroadcast
 * puts the feed id and the count into an intent with a fixed action, and an AReceiver subclass
 * registers for that action and gets each valid update in onViewNumChanged.
 */
package com.taobao.headline.module.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 浏览数改变广播
 */
public final class ViewNumChangeBroadcast {

    public static void sendBroadcast(long feedId, int viewNum, Context context) {
        Intent intent = new Intent("com.taobao.headline.module.ViewNumChangeBroadcast" + ".action");
        intent.putExtra("feed_id", feedId);
        intent.putExtra("view_num", viewNum);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public abstract static class AReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                // concat builds the same action string that sendBroadcast and register use with
                // plus.
                if (!"com.taobao.headline.module.ViewNumChangeBroadcast".concat(".action").equals(intent.getAction())) {
                    return;
                }

                long feedId = intent.getLongExtra("feed_id", 0);
                // A feed id of 0 is treated as no feed; 0 is also the default when the extra is
                // missing.
                if (0 == feedId) {
                    return;
                }

                int viewNum = intent.getIntExtra("view_num", 0);
                // Only positive counts are delivered, so a count of 0, a negative count or a
                // missing count is dropped.
                if (viewNum > 0) {
                    onViewNumChanged(feedId, viewNum);
                }
            }catch(Exception e){

            }
        }

        public abstract void onViewNumChanged(long feedId, int viewNum);

        public void unregister(Context context) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }

        public void register(Context context) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.taobao.headline.module.ViewNumChangeBroadcast" + ".action");
            LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
        }
    }

}
