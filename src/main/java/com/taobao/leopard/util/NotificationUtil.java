package com.taobao.leopard.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.taobao.leopard.R;

public class NotificationUtil {
	/**
	 * Incremented per call, so each notification gets its own id and none replaces another. It
	 * resets when the process restarts.
	 */
	private static int mId = 0;

	/**
	 * Posts a notification that opens target on top of its manifest-declared parent stack. It is
	 * dismissed when tapped.
	 */
	public static void notify(Context context, String title, String text, Class<Activity> target) {
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context)
						.setContentTitle(title)
						.setContentText(text)
						.setSmallIcon(R.drawable.ic_status_bar)
						.setAutoCancel(true);
// Creates an Intent for the Activity
		Intent resultIntent = new Intent(context, target);
// Sets the Activity to start in a new, empty task
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addParentStack(target);
		stackBuilder.addNextIntent(resultIntent);
		// With request code 0 and FLAG_UPDATE_CURRENT, notifications whose intents match share one
		// PendingIntent.
		PendingIntent resultPendingIntent =
				stackBuilder.getPendingIntent(
						0,
						PendingIntent.FLAG_UPDATE_CURRENT
				);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
// mId allows you to update the notification later on.
		mNotificationManager.notify(mId++, mBuilder.build());
	}

}
