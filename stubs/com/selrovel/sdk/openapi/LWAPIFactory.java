// Stand-in for the Selrovel chat SDK's factory: the chat app is not present here, so a sent message is only logged.
package com.selrovel.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.selrovel.sdk.message.IILWMessage;

public class LWAPIFactory {

    public static ILWAPI createLWAPI(Context context, String appId, String secretId, int version, String packageName,
                                     String appName) {
        return new ILWAPI() {
            @Override
            public void transactData(Context context, IILWMessage message, int version) {
                Log.i("LWAPI", "not sent, no chat app: " + message);
            }
        };
    }

    public static IILWMessage createComMessage(final String title, final String content, String picUrl, final String url,
                                               Bitmap thumb, String thumbUrl, String imageUrl, String appName,
                                               String type) {
        return new IILWMessage() {
            private String mAppKey;
            private String mActivity;

            @Override
            public void setAppkey(String appKey) {
                mAppKey = appKey;
            }

            @Override
            public void setMessageActiviy(String activity) {
                mActivity = activity;
            }

            @Override
            public String toString() {
                return title + " " + content + " " + url;
            }
        };
    }
}
