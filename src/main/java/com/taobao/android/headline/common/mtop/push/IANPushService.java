/*
 * Declares the MTOP call that turns theme push on or off for a user.
 */
package com.taobao.android.headline.common.mtop.push;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;

public interface IANPushService {
    /**
     * Values for allowPush's allow argument: 1 turns push on, 0 turns it off.
     */
    int ALLOW_PUSH= 1;
    int DISALLOW_PUSH = 0;

    /**
     * Sends app, version, userType and allow as parameters of API version 1.0; the callback runs
     * on the UI thread.
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.theme.push.allow", MTopApiVersion = "1.0")
    public void allowPush(@ANMTopData(name = "app") String app
            , @ANMTopData(name = "version") String version
            , @ANMTopData(name = "userType") int userType
            , @ANMTopData(name = "allow") int allow
            , @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback<?> cb);

}
