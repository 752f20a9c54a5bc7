/*
 * Stand-in for the sign-in SDK's known-account login page base (com.ali.user.mobile.login.ui.BaseAccountFragment).
 * Plain: afterViews() also sends the find-password and switch clicks to onClick; clickLogin() hands the account
 * shown in mUserName and the typed password to LoginBusiness. There is no other login page to switch to.
 */
package com.ali.user.mobile.login.ui;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseAccountFragment extends BaseLoginFragment {

    protected TextView mUserName;
    protected TextView mFindPwdTextView;
    protected TextView mSwitchTextView;
    protected EditText mPassWordEditText;
    protected ViewPager mViewPager;
    protected LinearLayout mDotsLayout;

    @Override
    protected void afterViews() {
        super.afterViews();
        listen(mFindPwdTextView);
        listen(mSwitchTextView);
    }

    protected void clickLogin() {
        mLoginParam.loginAccount = mUserName == null ? null : mUserName.getText().toString();
        mLoginParam.loginPassword = mPassWordEditText == null ? null : mPassWordEditText.getText().toString();
        if (mCheckCodeInput != null && mCheckCodeInput.isShown()) {
            mLoginParam.checkCode = mCheckCodeInput.getText().toString();
        }
        mLoginBusiness.login(mLoginParam);
    }

    protected void getUserAccountPage() {
    }

    protected void findPassword() {
        mLoginBusiness.toForgetPassword(attachedAtcitity);
    }
}
