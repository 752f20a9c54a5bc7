/*
 * Custom login form built on BaseLoginFragment. It binds the account, password and check-code
 * views from the base view or its own layout, points its buttons at this fragment, and dispatches
 * each click by view id. Login copies the typed account, the password and, while its row is
 * visible, the check code into the inherited login parameters, then passes them to the inherited
 * login business object, which also opens registration and password recovery. The check-code row
 * follows the base class's check-code callbacks, and a toggle switches the password between masked
 * and plain text along with its icon.
 */
package com.taobao.android.headline.login.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.ui.BaseLoginFragment;
import com.taobao.android.headline.login.R;

public class LoginCustomFragment extends BaseLoginFragment {
	
	private LinearLayout mActionBar;
	private View mRootView;
	private LinearLayout checkcodeLayout;
	
	/**
	 * False means the password is masked; each tap of the show-password control flips it.
	 */
	private boolean mCheckPassword = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// A null from the base class means this fragment inflates its own layout.
		if(view == null){
			view = inflater.inflate(R.layout.login_custom_fragment, container, false);
		}
		// Kept so the show-password icon can be updated on later clicks.
		mRootView = view;
		mActionBar = (LinearLayout) view.findViewById(R.id.custom_actionbar);
		mAccountInput = (EditText) view.findViewById(R.id.custom_account);
		mPasswordInput = (EditText) view.findViewById(R.id.custom_passwd);
		mCheckCodeInput = (EditText) view.findViewById(R.id.custom_checkcode);
		mLoginButton = (Button) view.findViewById(R.id.custom_loginBtn);
		mCheckCodeImage = (ImageView) view.findViewById(R.id.custom_checkCodeImg);
		mCheckCodeRefresh = view.findViewById(R.id.custome_checkCodeRefresh);
		checkcodeLayout = (LinearLayout) view.findViewById(R.id.custom_checkcode_layout);
		
		afterViews();		
		setViewClickListener(view, R.id.custom_goback, this);
		setViewClickListener(view, R.id.custom_checkpassword, this);
		setViewClickListener(view, R.id.custom_deletepassword, this);
		setViewClickListener(view, R.id.custom_loginBtn, this);
		setViewClickListener(view, R.id.custom_findpwd, this);
		setViewClickListener(view, R.id.custom_register, this);
		return view;
	}

	private void setViewClickListener(View rootView, int resId, View.OnClickListener listener){
		View view = rootView.findViewById(resId);
		// A missing view is skipped rather than failing, so the layout may leave out any of these
		// controls.
		if(view != null){
			view.setOnClickListener(listener);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.custom_goback){
			onGoback();
		}else if(id == R.id.custom_loginBtn){
			onLogin();
		}else if(id == R.id.custom_register){
			onRegister();
		}else if(id == R.id.custom_findpwd){
			onFindPassword();
		}else if(id == R.id.custom_deletepassword){
			onDeletePassword();
		}else if(id == R.id.custom_checkpassword){
			onCheckPassword();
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
		// INVISIBLE keeps the row's space and also makes isShown false, so onLogin stops reading
		// the check code.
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
	
	/**
	 * Empty override, so no recent account is filled into the form.
	 */
	@Override
	protected void loadRecentLoginedAccount(){
		
	}
	
	private void onGoback(){
		// The fragment may be detached, in which case there is no activity to close.
		if(getActivity() != null){
			getActivity().finish();
		}
	}
	
	private void onLogin(){
		// Without these views there is nothing to read, so the click does nothing.
		if(mAccountInput == null || mPasswordInput == null || checkcodeLayout == null){
			return;
		}
		
		mLoginParam.loginAccount = mAccountInput.getText().toString();
		mLoginParam.loginPassword = mPasswordInput.getText().toString();
		// isShown is true only when the row and all its ancestors are visible, so a hidden row
		// leaves checkCode as it was.
		if(checkcodeLayout.isShown()){
			mLoginParam.checkCode = mCheckCodeInput.getText().toString();
		}
		mLoginBusiness.login(mLoginParam);
	}
	
	private void onRegister(){
		mLoginBusiness.toRegist(attachedAtcitity, null);
	}
	
	private void onFindPassword(){
		mLoginBusiness.toForgetPassword(attachedAtcitity);
	}
	
	private void onDeletePassword(){
		if(mPasswordInput != null){
			mPasswordInput.setText("");
		}
	}
	
	private void onCheckPassword(){
		// Example: starting from false, the first tap makes it true, sets the filled icon and
		// shows plain text; a second tap restores the mask and the outline icon.
		mCheckPassword = !mCheckPassword;
		if (mCheckPassword) {
			setTextViewText(mRootView, getActivity(), R.id.custom_checkpassword, R.string.uik_icon_attention_fill);
			showTextViewInputTypePassword(false);
		} else {
			setTextViewText(mRootView, getActivity(), R.id.custom_checkpassword, R.string.uik_icon_attention);
			showTextViewInputTypePassword(true);
		}
	}
	
	private void showTextViewInputTypePassword(boolean bShow) {
        if (mPasswordInput != null) {
            // True masks the characters; false uses a method that only alters line breaks, so the
            // password shows as typed.
            if (bShow == true) {
            	mPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
            	mPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }
    }
	
	private static void setTextViewText(View view, Context context,
			int resId, int stringResId) {
		// Does nothing if the root view, the target TextView or the context is missing, or if the
		// string resource is empty.
		if (view == null) return;
		TextView textView = (TextView) view.findViewById(resId);
		if (textView == null || context == null) {
			return;
		}

		String string = context.getResources().getString(stringResId);
		if (TextUtils.isEmpty(string)) {
			return;
		}

		textView.setText(string);
	}
	
	private static void setViewColor(View view, Context context, int resId, int colorId) {
		// Same null guards as setTextViewText; the color id is resolved through the context's
		// resources.
		if (view == null) return;
		TextView textView = (TextView) view.findViewById(resId);
		if (textView == null || context == null) {
			return;
		}

		int color = context.getResources().getColor(colorId);
		textView.setTextColor(color);
	}
	
}
