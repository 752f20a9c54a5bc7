/*
 * Shows the signed-in user's avatar and nickname and offers a logout entry guarded by a
 * confirmation dialog. onCreate registers loginActionCallBack with UserLoginProviderProxy before
 * initView runs, so a login that initView starts for a signed-out user can report back and fill in
 * the profile. onDestroy unregisters the same callback. When a login is cancelled or the user logs
 * out, the callback finishes the screen. The dialog is kept in mDeleteDialog and shared across
 * taps of the logout entry.
 */
package com.taobao.android.headline.personal.setting.personal;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.BaseActivity;
import com.taobao.android.headline.common.provider.UserLoginProvider;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.common.ui.ocx.dialog.ExtraDialog;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.StringUtil;
import com.taobao.android.headline.common.utility.image.ImageLoaderSupport;
import com.taobao.android.headline.personal.R;

import java.util.Date;

public class PersonalSettingActivity extends BaseActivity {
    /**
     * Created on the first logout tap and reused afterwards; null until then.
     */
    private ExtraDialog mDeleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        setActionBar();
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

    private void initView(){
        // A signed-out user sees no profile yet; the profile is drawn later by the callback's
        // onSuccess once login completes.
        if(UserLoginProviderProxy.isLogin()){
            initLoginInfo();
        }else {
            UserLoginProviderProxy.login(true);
        }
        TextView textView = (TextView)findViewById(R.id.personal_setting_loginout);
        if(textView != null){
            ClickListener listener = new ClickListener();
            textView.setOnClickListener(listener);
        }
    }

    private void initLoginInfo(){
        setHeadIcon();
        setNick();
    }

    private void setHeadIcon(){
        AnyImageView headIcon = (AnyImageView)findViewById(R.id.personal_setting_head_icon);
        String url = UserLoginProviderProxy.getHeadPicLink();
        setAnyImageView(headIcon, url);
    }

    private void setNick(){
        TextView nickName = (TextView)findViewById(R.id.personal_setting_nickname);
        String nick = UserLoginProviderProxy.getNick();
        setTextView(nickName, nick);
    }

    private void setAnyImageView(AnyImageView headIcon, String url){
        // A missing view, or a null or empty link, skips loading, so the layout's default image
        // stays.
        if(headIcon != null && !TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            if(uri != null){
                ImageLoaderSupport.instance().loadImage(headIcon, uri);
            }
        }
    }

    private void setTextView(TextView textView, String text){
        if(textView != null){
            // Null or empty text leaves whatever the layout already shows.
            if(!TextUtils.isEmpty(text)){
                textView.setText(text);
            }
        }
    }

    private UserLoginProvider.ILoginCallBack loginActionCallBack = new UserLoginProvider.ILoginCallBack(){
        @Override
        public void onSuccess() {
            initLoginInfo();
        }

        @Override
        public void isInLogin() {

        }

        @Override
        public void onFailed() {

        }

        // Cancelling login, like logging out, closes this screen instead of leaving an empty
        // profile.
        @Override
        public void onCancel() {
            finish();
        }

        @Override
        public void onLogout() {
            finish();
        }
    };

    private void registerLoginReceiver(){
        UserLoginProviderProxy.registerLoginCallback(loginActionCallBack);
    }

    private void unregisterLoginReceiver(){
        UserLoginProviderProxy.unregisterLoginReceiver(loginActionCallBack);
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Builds the dialog lazily, once; the no-title feature is requested before it is first
            // shown.
            if(mDeleteDialog == null){
                mDeleteDialog = new ExtraDialog(PersonalSettingActivity.this);
                mDeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            // The button listeners are looked up and set again after every showDialog call.
            mDeleteDialog.showDialog(R.layout.logout_confirm_dialog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView dailogOk = (TextView) mDeleteDialog.findViewById(R.id.dailog_ok);
            if (dailogOk != null) {
                dailogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logout goes through the proxy; closing the screen is left to
                        // loginActionCallBack's onLogout.
                        UserLoginProviderProxy.logout();
                        mDeleteDialog.dismiss();
                    }
                });
            }
            TextView dailogCancel = (TextView) mDeleteDialog.findViewById(R.id.dailog_cancel);
            if (dailogCancel != null) {
                dailogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDeleteDialog.dismiss();
                    }
                });
            }
            // The click is tracked with the current formatted date on every tap of the logout
            // entry, whether or not the user then confirms.
            TBSUserTracker.commitClickEvent("Page_MySetup", "Page_MySetup_Logout", "Date=" + StringUtil.getFormatDate(new Date()));
        }
    }
}
