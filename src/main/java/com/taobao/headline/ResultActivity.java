/*
 * Receives a single sign-on result intent and drives the login from it. onCreate registers a local
 * broadcast receiver that finishes the activity on login success, failure or network error, then
 * hands the launching intent to SsoLogin. The activity is the ILoginListener passed in: onSuccess
 * forwards the bundle to TBSsoLogin.login with device and app parameters, and onFail finishes.
 * onActivityResult resumes an H5 login when the returned LoginParam asks to continue, and
 * onDestroy unregisters the receiver.
 */
package com.taobao.headline;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.login.param.LoginParam;
import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.model.ISsoRemoteParam;
import com.taobao.login4android.Login;
import com.taobao.login4android.TBSsoLogin;

public class ResultActivity extends Activity implements ILoginListener {

    private static final String Tag = "Login.ResultActivity";
    private static final String NEW_LINE = "\n";
    TextView ssoToken;
    TextView refreshInfo;
    private Context context;
    private BroadcastReceiver mLoginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // All three outcomes end the same way, by finishing this activity; the branches differ
        // only in which action matched, and any other action is ignored.
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // success
                if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                    ResultActivity.this.finish();
                }

                // fail
                else if ("com.ali.user.sdk.login.FAIL".equals(intent.getAction())) {
                    ResultActivity.this.finish();
                }

                // network error
                else if ("com.ali.user.sdk.login.NETWORK_ERROR".equals(intent.getAction())) {
                    ResultActivity.this.finish();
                }
            }
        };
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.ali.user.sdk.login.SUCCESS");
        filter.addAction("com.ali.user.sdk.login.FAIL");
        filter.addAction("com.ali.user.sdk.login.NETWORK_ERROR");

        // Registered with the application context's LocalBroadcastManager, so only in-process
        // broadcasts reach it. It is registered before handleResultIntent runs, so broadcasts sent
        // from then on are caught.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mLoginReceiver, filter);

        // Any exception from handling the result intent just finishes the activity; the receiver
        // stays registered until onDestroy removes it.
        try {
            SsoLogin.handleResultIntent(this, getIntent());
        } catch (Exception ex) {
            finish();
        }
    }

    private void refreshInfo() {
        StringBuffer sb = new StringBuffer();

        boolean hasLogin = Login.checkSessionValid();

        if (hasLogin) {
            sb.append("已登录").append(NEW_LINE);
        } else {
            sb.append("未登录").append(NEW_LINE);
        }


        sb.append("sid=").append(Login.getSid()).append(NEW_LINE);
        sb.append("nick=").append(Login.getNick()).append(NEW_LINE);
        sb.append("userId=").append(Login.getUserId()).append(NEW_LINE);
        sb.append("autoLoginToken=").append(Login.getLoginToken()).append(NEW_LINE);
        sb.append("headPicLink=").append(Login.getHeadPicLink()).append(NEW_LINE);
        LogTimber.e("" + Login.getHeadPicLink());
        sb.append("oneTimeToken=").append(Login.getOneTimeToken()).append(NEW_LINE);
        sb.append("havanaSsoTokenExpiredTime=").append(Login.getHavanaSsoTokenExpiredTime());

        SpannableString ss = new SpannableString(sb);
        if (Login.getSid() != null) {
        }
        refreshInfo.setText(ss);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mLoginReceiver != null) {
            // Unregisters from the same application-context LocalBroadcastManager used for
            // registration.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLoginReceiver);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Acts only on request code 257 with result code 258, 0 or 259; any other combination, or
        // a null data intent, is ignored.
        if (requestCode == 257 && (resultCode == 258 || resultCode == 0 ||
                resultCode == 259)) {
            if (data != null) {
                LoginParam mLoginParam = (LoginParam) data.getSerializableExtra("loginParam");
                // Continues through TBSsoLogin.loginAfterH5 only when the serialized LoginParam
                // exists, has externParams, and its _ap_action equals continueLogin. Calling
                // equals on the constant tolerates a missing key.
                if (mLoginParam != null && mLoginParam.externParams != null && "continueLogin".equals(mLoginParam.externParams.get("_ap_action"))) {
                    TBSsoLogin.loginAfterH5(this, mLoginParam);
                }
            }
        }
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // Forwards the SSO result bundle to TBSsoLogin.login with an inline parameter source. Umid
        // and apdid come from AppInfo, and ttid and app key come from the data provider. Server
        // time, IMSI, IMEI and device id are all returned as null.
        TBSsoLogin.login(this, bundle, new ISsoRemoteParam() {
            @Override
            public String getUmidToken() {
                return AppInfo.getInstance().getUmid();
            }

            @Override
            public String getTtid() {
                return DataProviderFactory.getDataProvider().getTTID();
            }

            @Override
            public String getServerTime() {
                return null;
            }

            @Override
            public String getImsi() {
                return null;
            }

            @Override
            public String getImei() {
                return null;
            }

            @Override
            public String getDeviceId() {
                return null;
            }

            @Override
            public String getAppKey() {
                return DataProviderFactory.getDataProvider().getAppkey();
            }

            @Override
            public String getApdid() {
                return AppInfo.getInstance().getApdid();
            }
        });
    }

    @Override
    public void onFail(SSOException ssoException) {
        // Any SSO failure simply closes the activity; the details in ssoException are neither
        // logged nor shown.
        finish();
    }
}
