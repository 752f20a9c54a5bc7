/*
 * Stand-in for the sign-in SDK's login page base (com.ali.user.mobile.login.ui.BaseLoginFragment). Plain: it holds
 * the views a page binds and the login request; afterViews() sends the login button's and the check code refresh's
 * clicks to onClick, and a login goes to LoginBusiness. The local session never asks for a check code, so the
 * check code callbacks are only there for pages to override.
 */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ali.user.mobile.login.LoginBusiness;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.param.LoginParam;

public abstract class BaseLoginFragment extends Fragment implements View.OnClickListener {

    protected EditText mAccountInput;
    protected EditText mPasswordInput;
    protected EditText mCheckCodeInput;
    protected Button mLoginButton;
    protected ImageView mCheckCodeImage;
    protected View mCheckCodeRefresh;

    protected LoginParam mLoginParam = new LoginParam();
    protected LoginBusiness mLoginBusiness = new LoginBusiness();
    protected Activity attachedAtcitity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedAtcitity = getActivity();
    }

    /** Called by the page once its views are bound. */
    protected void afterViews() {
        listen(mLoginButton);
        listen(mCheckCodeRefresh);
        loadRecentLoginedAccount();
    }

    protected void listen(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /** The local session keeps no account history, so nothing is filled in. */
    protected void loadRecentLoginedAccount() {
    }

    @Override
    public void onClick(View v) {
    }

    public void onCheckCodeRefresh(Drawable checkCodeImg) {
        if (mCheckCodeImage != null) {
            mCheckCodeImage.setImageDrawable(checkCodeImg);
        }
    }

    public void onResetCheckCode() {
        mLoginParam.checkCode = null;
        if (mCheckCodeInput != null) {
            mCheckCodeInput.setText("");
        }
    }

    public void onPwdError() {
    }

    public abstract LoginType getLoginType();
}
