/*
 * Shows the signed-in user's avatar and nickname on a settings screen, with a button that logs the
 * user out. On creation it registers a login broadcast receiver, then either fills in the profile
 * or starts a login. The receiver drives what happens next: a successful login fills the profile,
 * and a cancelled login or a logout closes the screen. The receiver is unregistered in onDestroy,
 * so its registration lasts the activity's whole life.
 */
package com.taobao.headline.personal.setting.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taobao.android.headline.login.CustomLogin;
import com.taobao.headline.R;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

public class PersonalSettingActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TBSUserTracker.updatePageName(this, "MySetup");
        setContentView(R.layout.activity_personal_setting);
        setActionBar();
        // The receiver is registered before initView so the broadcast that follows the
        // CustomLogin.login call in initView has a listener when it arrives.
        registerLoginReceiver();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLoginReceiver();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRet;
        // The action-bar up arrow enabled in setActionBar arrives as android.R.id.home and simply
        // closes the screen; other items fall through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            bRet = true;
        } else {
            bRet = super.onOptionsItemSelected(item);
        }
        return bRet;
    }

    private void setActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initView() {
        // With no valid session the profile views are left as laid out, and loginActionReceiver
        // fills them once a login-success broadcast comes in.
        if (CustomLogin.checkSessionValid()) {
            initLoginInfo();
        } else {
            CustomLogin.login(true);
        }
        TextView textView = (TextView) findViewById(R.id.personal_setting_loginout);
        if (textView != null) {
            ClickListener listener = new ClickListener();
            textView.setOnClickListener(listener);
        }

    }

    private void initLoginInfo() {
        setHeadIcon();
        setNick();
    }

    private void setHeadIcon() {
        SimpleDraweeView headIcon = (SimpleDraweeView) findViewById(R.id.personal_setting_head_icon);
        String url = Login.getHeadPicLink();
        setSimpleDraweeView(headIcon, url);
    }

    private void setNick() {
        TextView nickName = (TextView) findViewById(R.id.personal_setting_nickname);
        String nick = Login.getNick();
        setTextView(nickName, nick);
    }

    /**
     * Leaves the existing image in place when the view is missing or the link is empty, so a blank
     * server value never clears a placeholder.
     */
    private void setSimpleDraweeView(SimpleDraweeView headIcon, String url) {
        if (headIcon == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }
        headIcon.setImageURI(uri);
    }

    /**
     * Same guard as setSimpleDraweeView: a null view or empty text leaves the current label
     * unchanged.
     */
    private void setTextView(TextView textView, String text) {
        if (textView == null || TextUtils.isEmpty(text)) {
            return;
        }

        textView.setText(text);
    }

    private void registerLoginReceiver() {
        LoginBroadcastHelper.registerLoginReceiver(this, loginActionReceiver);
    }


    private void unregisterLoginReceiver() {
        LoginBroadcastHelper.unregisterLoginReceiver(this, loginActionReceiver);
    }

    /**
     * Maps each login broadcast to a screen reaction; actions other than the three handled ones
     * are ignored.
     */
    private BroadcastReceiver loginActionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LoginAction a = getActionFromIntent(intent);
            if (a != null) {
                switch (a) {
                    case NOTIFY_LOGIN_SUCCESS: {
                        initLoginInfo();
                    }
                    break;
                    case NOTIFY_LOGIN_CANCEL: {
                        finish();
                    }
                    break;
                    case NOTIFY_LOGOUT: {
                        finish();
                    }
                    break;
                    default:
                        break;
                }
            }
        }

        // The intent action string is turned into a LoginAction by enum constant name, so it must
        // exactly match one of the constant names; a null intent yields null, which onReceive
        // ignores.
        private LoginAction getActionFromIntent(Intent intent) {
            LoginAction pRet = null;
            if (intent != null) {
                String action = intent.getAction();
                pRet = LoginAction.valueOf(action);
            }
            return pRet;
        }
    };

    /**
     * Logs the user out and records a click event whose parameter carries today's date as eight
     * digits, year then month then day.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Login.logout();
            TBSUserTracker.clickButton("MySetup", "Logout",
                    "date=" + DateFormat.format("yyyyMMdd", System.currentTimeMillis()));
        }
    }
}
