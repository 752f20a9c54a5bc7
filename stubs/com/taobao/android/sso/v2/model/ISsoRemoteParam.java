/* Stand-in for the single sign-on SDK's device and app values (com.taobao.android.sso.v2.model.ISsoRemoteParam), which the app supplies. */
package com.taobao.android.sso.v2.model;

public interface ISsoRemoteParam {
    String getUmidToken();

    String getTtid();

    String getServerTime();

    String getImsi();

    String getImei();

    String getDeviceId();

    String getAppKey();

    String getApdid();
}
