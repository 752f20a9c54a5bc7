package com.taobao.headline.message;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.agoo.TaobaoBaseIntentService;
import com.taobao.headline.R;
import com.taobao.headline.message.bean.AppExts;
import com.taobao.headline.message.bean.BaseData;
import com.taobao.headline.message.bean.DetailExts;

import java.net.URLEncoder;
import java.util.Random;

public class TaobaoIntentService extends TaobaoBaseIntentService {

    private static final String TAG = "TaobaoIntentService";


    @Override
    protected void onMessage(Context context, Intent intent) {
        // The payload arrives as the intent extras "id" and "body".
        String messageId = intent.getStringExtra("id");
        String message = intent.getStringExtra("body");

        Log.e(TAG, "onMessage():id--"+ messageId + "--message:[" + message + "] intent:[" + intent.toString() + "]");
        // A null or malformed body, or a null parse result, throws inside this block and is
        // caught, so no notification is shown for that message.
        try {
            BaseData baseData = JSON.parseObject(message, BaseData.class);
            baseData.parseOriginalExts();
            sendNotification(context, baseData);
        }catch (Exception e){
            e.printStackTrace();
        }

        MessageEvent event = new MessageEvent();
        event.setId(messageId);
        event.setMessage(message);
    }

    /**
     * Falls back to a fixed default title when the data is null or its title is null or empty.
     */
    private String getTitle(final BaseData baseData){
        String title = "淘宝头条" ;
        if(baseData !=null && !TextUtils.isEmpty(baseData.title)){
            title = baseData.title;
        }
        return title;
    }

    /**
     * Uses the same fallback rule as getTitle, applied to the body text.
     */
    private String getContent(final BaseData baseData){
        String content = "淘宝头条又有新内容更新啦!小二在此恭候多时..." ;
        if(baseData !=null && !TextUtils.isEmpty(baseData.text)){
            content = baseData.text;
        }
        return content;
    }

    /**
     * Returns 0 when there are no typed extensions, and sendNotification treats 0 like any other
     * type that is not 1.
     */
    private int getType(final BaseData baseData){
        int type = 0 ;
        if(baseData !=null && baseData.appExts != null){
            type = baseData.appExts.type;
        }
        return type;
    }

    private AppExts getAppExts(final BaseData baseData){
        AppExts appExts = null ;
        if(baseData !=null){
            appExts = baseData.appExts;
        }
        return appExts;
    }

    /**
     * Only type 1 yields a URI; every other type returns null.
     */
    private Uri getTargetUri(final BaseData baseData){
        int type = getType(baseData);
        AppExts appExts = getAppExts(baseData);
        Uri targetUri = null;
        switch (type){
            case 1:
                String feedUrl = null;
                // Prefers feedUrl from detail extensions and falls back to the top-level url. If
                // both are empty, the result stays null.
                if(appExts != null &&
                        appExts instanceof DetailExts &&
                        !TextUtils.isEmpty(((DetailExts)appExts).feedUrl)){
                    feedUrl = ((DetailExts)appExts).feedUrl;
                }else if(baseData != null && !TextUtils.isEmpty(baseData.url)){
                    feedUrl = baseData.url;
                }
                if(!TextUtils.isEmpty(feedUrl)) {
                    try {
                        String openScheme = "headline://m.taobao.com/notification.htm?s_type=detail&s_encode=true&s_params=";
                        // The whole URL is encoded as one query value using the platform default
                        // charset, so "a b&c" becomes "a+b%26c".
                        targetUri = Uri.parse(openScheme + URLEncoder.encode(feedUrl));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
        }
        return targetUri;
    }

    private void sendNotification(Context context, BaseData baseData) {
        if(context == null) return;
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.ic_status_bar);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_panel));
        mBuilder.setContentTitle(getTitle(baseData));
        mBuilder.setContentText(getContent(baseData));
        mBuilder.setTicker(getTitle(baseData));
        mBuilder.setAutoCancel(true);

        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
        // Type 1 with a URI opens it through ACTION_VIEW. Otherwise, or when no URI could be
        // built, the intent names the launcher activity explicitly.
        int type = getType(baseData);
        Intent notificationIntent = new Intent();
        switch (type){
            case 1:
                Uri targetUri = getTargetUri(baseData);
                if(targetUri != null) {
                    notificationIntent.setData(targetUri);
                    notificationIntent.setAction(Intent.ACTION_VIEW);
                }else {
                    notificationIntent.setClassName(context, "com.taobao.headline.LauncherActivity");
                }
                break;
            default:
                notificationIntent.setClassName(context, "com.taobao.headline.LauncherActivity");
                break;
        }

        // All notifications share one request code, so with FLAG_UPDATE_CURRENT every launcher
        // intent maps to a single PendingIntent. Deep links with different data URIs compare
        // unequal and stay distinct.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                MessageChannel.NOTIFICATION_REQUEST_CODE,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);

        NotificationManager manager = (NotificationManager)
                context.getSystemService(NOTIFICATION_SERVICE);
        // A random id makes each message a new notification instead of replacing the previous one,
        // unless two ids happen to collide.
        manager.notify(new Random().nextInt(), mBuilder.build());

    }

    @Override
    protected void onError(Context context, String error) {
        Log.e(TAG, "onError: " +  error);
    }

    @Override
    protected void onRegistered(Context context, String registeredId) {
        Log.e(TAG, "onRegistered()"
                + "[current-thread-name:"+ Thread.currentThread().getName() + "]"+"[" + registeredId + "]");
    }

    @Override
    protected void onUnregistered(Context context, String unregisteredId) {
        Log.e(TAG, "onUnregistered()"
                + "[current-thread-name:"+ Thread.currentThread().getName() + "]"+"[" + unregisteredId + "]");
    }
}
