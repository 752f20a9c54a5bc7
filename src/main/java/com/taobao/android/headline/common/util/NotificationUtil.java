/*
 * Posts a status-bar notification that opens the given activity on top of its declared parent
 * activities when tapped, then dismisses itself.
 */
package com.taobao.android.headline.common.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.taobao.android.headline.common.R;

public class NotificationUtil {

    /**
     * Id for the next notification. It goes up on each call, so successive calls in one process
     * post separate notifications instead of replacing one another.
     */
    private static int mId = 0;

    public static void notify(Context context, String title, String text, Class<Activity> activityClass) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setSmallIcon(R.drawable.ic_status_bar)
                        .setAutoCancel(true);
        Intent resultIntent = new Intent(context, activityClass);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent chain declared for activityClass in the manifest, so Back from the
        // opened activity returns through its parents.
        stackBuilder.addParentStack(activityClass);
        stackBuilder.addNextIntent(resultIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and
        // replaces its extras.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(mId++, mBuilder.build());
    }

}
