/*
 * Account-login screen built on BaseAccountFragment. It binds the inherited view fields from
 * either the base class's view or its own layout, then routes button clicks to the inherited
 * login, account-switch and find-password actions. The check-code row is shown when a check-code
 * image arrives and hidden when the check code is reset, and the base class does the rest of each
 * callback. The login type is fixed to the Taobao account type.
 */
package com.taobao.android.headline.login.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.ui.BaseAccountFragment;
import com.taobao.android.headline.login.R;

/**
 * 账号登录
 * 
 */

public class DemoAccountCustomFragment extends BaseAccountFragment{
	
	/**
	 * Row holding the check-code input, image and refresh control; the two check-code callbacks
	 * below show and hide it.
	 */
	LinearLayout checkcodeLayout;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// A null from the base class means it supplied no view, so this fragment inflates its own
		// layout instead.
		if(view == null){
			view = inflater.inflate(R.layout.login_account_fragment, container, false);
		}
		
		mUserName = (TextView)view.findViewById(R.id.userLoginName);
		mFindPwdTextView = (TextView)view.findViewById(R.id.loginFindPwd);
		mLoginButton = (Button)view.findViewById(R.id.loginButton);
		mPassWordEditText = (EditText)view.findViewById(R.id.userPasswordInput);
		mViewPager = (ViewPager)view.findViewById(R.id.viewpager);
		mViewPager.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				mViewPager.removeView(v);
				return false;
			}
		});
		
		mUserName = (TextView)view.findViewById(R.id.userLoginName);
		mDotsLayout = (LinearLayout)view.findViewById(R.id.guide_dots);
		
		checkcodeLayout = (LinearLayout)view.findViewById(R.id.custom_checkcode_layout);
		mCheckCodeInput = (EditText)view.findViewById(R.id.custom_checkcode);
		mCheckCodeImage = (ImageView)view.findViewById(R.id.custom_checkCodeImg);
		mCheckCodeRefresh = view.findViewById(R.id.custome_checkCodeRefresh);
		
		mFindPwdTextView = (TextView)view.findViewById(R.id.loginFindPwd);
		mSwitchTextView = (TextView)view.findViewById(R.id.switchLogin);
		// Called only after all the inherited view fields above are bound.
		afterViews();
        return view;
    }

	@Override
	public void onClick(View v) {
		// Ids other than the three listed are ignored.
		int id = v.getId();
		if(id == R.id.loginButton){
			clickLogin();
		}else if(id == R.id.switchLogin){
			getUserAccountPage();
		}else if(id == R.id.loginFindPwd){
			findPassword();
		}
	}

	//如果需要显示验证码，就显示出来
	@Override
	public void onCheckCodeRefresh(Drawable checkCodeImg){
		checkcodeLayout.setVisibility(View.VISIBLE);
		super.onCheckCodeRefresh(checkCodeImg);
	}
	
	//如果验证码取消了，就影藏
	@Override
	public void onResetCheckCode(){
		// INVISIBLE rather than GONE keeps the row's space, so the form does not shift when the
		// check code goes away.
		checkcodeLayout.setVisibility(View.INVISIBLE);
		super.onResetCheckCode();
	}
	
	//密码错误的回调
	@Override
	public void onPwdError(){
		
	}
	
	//设置好demo定义的登录类型
	@Override
	public LoginType getLoginType(){
		return LoginType.TAOBAO_ACCOUNT;
	}
}
