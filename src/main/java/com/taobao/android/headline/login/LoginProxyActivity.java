/*
 * onCreate registers a login broadcast receiver, shows a fragment whose only view is a loading
 * mask, then starts an automatic login. The receiver hides the mask on every action it handles.
 * Success, failure, cancel and reset also unregister it, clear the field and finish the activity.
 * onDestroy unregisters the receiver only if it is still set.
 */
package com.taobao.android.headline.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.common.ui.fragment.loading.ResultStatusFragment;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

// 显示登录界面，登录结束后自动关闭
public class LoginProxyActivity extends AppCompatActivity {

    private LoginProxyFragment mFragment;

    /**
     * Non-null only while registered. It is set to null right after each unregister so the
     * receiver is never unregistered twice.
     */
    private BroadcastReceiver mLoginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_proxy_activity);

        // Registering before CustomLogin.login runs means a result broadcast sent during login
        // reaches this activity.
        listenLogin();

        mFragment = new LoginProxyFragment();
        replaceFragment(mFragment);
        CustomLogin.login(true);
    }

    @Override
    protected void onDestroy() {
        // This is null when the receiver already removed itself on a success, failure, cancel or
        // reset action.
        if (mLoginReceiver != null) {
            LoginBroadcastHelper.unregisterLoginReceiver(getApplicationContext(), mLoginReceiver);
            mLoginReceiver = null;
        }
        super.onDestroy();
    }

    private void listenLogin() {
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                    // valueOf needs the action string to match a LoginAction constant name
                    // exactly. Actions not listed in the switch fall through and do nothing.
                    LoginAction action = LoginAction.valueOf(intent.getAction());
                    switch (action) {
                        case NOTIFY_LOGIN_SUCCESS:
                        case NOTIFY_LOGIN_FAILED:
                        case NOTIFY_LOGIN_CANCEL:
                        case NOTIFY_RESET_STATUS:
                            hideloadingMaskLayout();
                            // The receiver removes itself and clears the field before finish, so
                            // onDestroy then skips its own unregister.
                            LoginBroadcastHelper.unregisterLoginReceiver(getApplicationContext(), this);
                            mLoginReceiver = null;
                            finish();
                            break;
                        // Only the mask is hidden here. The activity stays open, waiting for one
                        // of the finishing actions above.
                        case NOTIFY_USER_LOGIN:
                            hideloadingMaskLayout();
                            break;
                    }
                }
            }
        };
        LoginBroadcastHelper.registerLoginReceiver(this, mLoginReceiver);
    }

    private void replaceFragment(Fragment fragment) {
        // The fragment is not put on the back stack, so Back cannot pop it and leave the container
        // empty.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).disallowAddToBackStack().commit();
    }

    private void showLoadingMaskLayout() {
        if (mFragment != null) {
            mFragment.showLoadingMaskLayout();

        }
    }

    private void hideloadingMaskLayout() {
        if (mFragment != null) {
            mFragment.hideLoadingMaskLayout();
        }
    }

    /**
     * Static, with a public no-argument constructor, as the fragment framework needs in order to
     * recreate it.
     */
    public static class LoginProxyFragment extends ResultStatusFragment {

        public LoginProxyFragment() {

        }

        @Override
        protected View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Shows the inherited loading mask and gives no content view of its own.
            showLoadingMaskLayout();
            return null;
        }


    }
}
