/*
 * Shows the signed-in user's avatar and nickname on a settings screen and offers a logout button
 * behind a confirmation dialog. onCreate tags the page for tracking, enables the Up button,
 * registers a login broadcast receiver and then fills the views, starting a login instead when no
 * valid session exists. The receiver stays registered until onDestroy. It fills the profile once a
 * login succeeds and closes the screen when a login is cancelled or a logout is reported.
 * Confirming in the dialog logs out, records a tracked click and dismisses the dialog.
 */
package com.taobao.headline.tab.personal.setting.personal;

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
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taobao.android.baseui.ocx.dialog.ExtraDialog;
import com.taobao.android.headline.login.CustomLogin;
import com.taobao.headline.R;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.headline.usertrack.TrackConstants;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

public class PersonalSettingActivity extends AppCompatActivity{

    /**
     * Created on the first logout click and reused for later clicks; its button listeners are
     * attached again each time it is shown.
     */
    private ExtraDialog mDeleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this instance with the MySetup page name to the analytics default tracker.
        TBSUserTracker.updatePageName(this, TrackConstants.PageName.ProfileSetting);
        setContentView(R.layout.activity_personal_setting);

        setActionBar();
        // The receiver is registered before initView, which may start a login, so a login result
        // broadcast can reach it; onDestroy unregisters the same receiver object.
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
        // The Up arrow enabled in setActionBar arrives as android.R.id.home and simply closes the
        // screen.
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setActionBar(){
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initView(){
        // With no valid session the profile views keep their layout defaults and a login is
        // started; initLoginInfo then runs from the receiver on success.
        if(CustomLogin.checkSessionValid()){
            initLoginInfo();
        }else{
            CustomLogin.login(true);
        }

        TextView loginOutView = (TextView) findViewById(R.id.personal_setting_loginout);
        if (loginOutView != null){
            ClickListener clickListener = new ClickListener();
            loginOutView.setOnClickListener(clickListener);
        }
    }

    private void initLoginInfo(){
        setHeadIcon();
        setNick();
    }

    private void setHeadIcon(){
        SimpleDraweeView headIcon = (SimpleDraweeView) findViewById(R.id.personal_setting_head_icon);
        String headIconUrl = Login.getHeadPicLink();
        setSimpleDraweeView(headIcon,headIconUrl);
    }

    private void setNick(){
        TextView nickTv = (TextView) findViewById(R.id.personal_setting_nickname);
        String nick = Login.getNick();
        setTextView(nickTv,nick);
    }

    /**
     * A missing view or a null or empty URL leaves the layout's default image in place.
     */
    private void setSimpleDraweeView(SimpleDraweeView simpleDraweeView,String url){
        if(simpleDraweeView == null || TextUtils.isEmpty(url))
            return;
        Uri uri = Uri.parse(url);
        if(uri != null){
            simpleDraweeView.setImageURI(uri);
        }
    }

    /**
     * Same guard as setSimpleDraweeView: a missing view or empty text keeps the layout's text.
     */
    private void setTextView(TextView textView,String info){
        if(textView == null || TextUtils.isEmpty(info))
            return;
        textView.setText(info);
    }

    private class ClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if (mDeleteDialog == null){
                mDeleteDialog = new ExtraDialog(PersonalSettingActivity.this);
            }
            mDeleteDialog.showDialog(R.layout.logout_confirm_dialog, 
                                     ViewGroup.LayoutParams.WRAP_CONTENT,
                                     ViewGroup.LayoutParams.WRAP_CONTENT);
            // Listeners are attached after the dialog is shown; if a button id is not found, that
            // button gets no listener.
            TextView confirmTv = (TextView) mDeleteDialog.findViewById(R.id.dailog_ok);
            if(confirmTv != null){
                confirmTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs out, records the Logout click with a date parameter formatted as
                        // yyyyMMdd from the current time, then closes the dialog.
                        Login.logout();
                        TBSUserTracker.clickButton(TrackConstants.PageName.ProfileSetting, "Logout",
                            "date=" + DateFormat.format("yyyyMMdd", System.currentTimeMillis()));
                        mDeleteDialog.dismiss();
                    }
                });
            }

            TextView cancelTv = (TextView) mDeleteDialog.findViewById(R.id.dailog_cancel);
            if(cancelTv != null){
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDeleteDialog.dismiss();
                    }
                });
            }
        }
    }

    private void registerLoginReceiver(){
        LoginBroadcastHelper.registerLoginReceiver(this, loginActionReceiver);
    }

    private void unregisterLoginReceiver(){
        LoginBroadcastHelper.unregisterLoginReceiver(this, loginActionReceiver);
    }

    private BroadcastReceiver loginActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent yields null and the broadcast is ignored; LoginAction values not
            // listed in the switch do nothing.
            LoginAction a = getActionFromIntent(intent);
            if (a != null) {
                switch (a) {
                    case NOTIFY_LOGIN_SUCCESS:
                        // Fills avatar and nickname once the login started in initView succeeds.
                        initLoginInfo();
                        break;

                    case NOTIFY_LOGIN_CANCEL:
                    case NOTIFY_LOGOUT:
                        finish();
                        break;
                }
            }
        }

        private LoginAction getActionFromIntent(Intent intent) {
            LoginAction loginAction = null;
            if (intent != null) {
                String action = intent.getAction();
                // The intent's action string is mapped to the LoginAction constant with exactly
                // that name.
                loginAction = LoginAction.valueOf(action);
            }
            return loginAction;
        }
    };

}
