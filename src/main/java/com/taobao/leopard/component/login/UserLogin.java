/*
 * Static facade over the login4android SDK and CustomLogin. initLogin must run first: it
 * initialises the SDK from the global context and environment properties, then registers a
 * listener that is never unregistered. The login methods start a silent or UI login only while the
 * session is invalid. Their callback variants either answer at once when already logged in, or
 * register a receiver that is removed once the login ends. Session getters and logout pass
 * straight through to the SDK.
 */
package com.taobao.leopard.component.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.android.headline.login.CustomLogin;
import com.taobao.android.headline.common.BaseConfig;
import com.taobao.headline.env.EnvConfig;
import com.taobao.android.headline.login.user.LoginCallBack;
import com.taobao.android.headline.login.user.NTaobaoAppProvider;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

public class UserLogin {

	public static void initLogin() {
		//登录初始化
		Context context = BaseConfig.instance().getGlobalContext();
		com.taobao.login4android.Login.init(context, EnvConfig.EnvProperties().getTtid(), EnvConfig.EnvProperties().getVersion(),
				EnvConfig.EnvProperties().getLoginEnvType(), null, new NTaobaoAppProvider());
		//注册登录回调
		registerLoginCallBack(new LoginCallBack(), false);
	}

	/**
	 * 静默登录
	 */
	public static void loginWithoutUi() {
		if (!CustomLogin.checkSessionValid()) {
			CustomLogin.login(false);
		}
	}

	/**
	 * 静默登录(传入LoginCallBack)
	 */
	public static void loginWithoutUi(final LoginCallBack callBack) {
		// With a valid session, onSuccess runs synchronously on the caller's thread and no
		// broadcast is involved.
		if(isLogined()){
			callBack.onSuccess();
		}else {
			// The receiver is registered before the login starts, so it can catch the outcome
			// broadcast.
			registerLoginCallBack(callBack, true);
			loginWithoutUi();
		}

	}

	/**
	 * 弹登录界面登录
	 */
	public static void loginWithUi() {
		if (!CustomLogin.checkSessionValid()) {
			CustomLogin.login(true);
		}
	}

	/**
	 * 弹登录界面登录(传入callback)
	 */
	public static void loginWithUi(final LoginCallBack callBack) {
		// Same flow as the silent variant, except that a login screen is shown when the session is
		// invalid.
		if(isLogined()){
			callBack.onSuccess();
		}else {
			registerLoginCallBack(callBack, true);
			loginWithUi();
		}
	}
	


	//注册后主要收到登陆成功的消息
	public static void registerLoginCallBack(final LoginCallBack callBack, final boolean untilLoginEnds) {
		Context context = BaseConfig.instance().getGlobalContext();
		// Each call adds another receiver on the global context. With untilLoginEnds it is
		// unregistered once a login succeeds, is cancelled or fails; else it gets all later login broadcasts.
		LoginBroadcastHelper.registerLoginReceiver(context, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent data) {
				//通过广播获得消息
				if(data == null) {
					return;
				}
				// The intent's action string is looked up as a LoginAction. A null intent or a
				// null lookup result ends handling with no callback.
				String action = data.getAction();
				final LoginAction loginAction = LoginAction.valueOf(action);
				if(null == loginAction) {
					return;
				}
				if(untilLoginEnds && (loginAction == LoginAction.NOTIFY_LOGIN_SUCCESS
						|| loginAction == LoginAction.NOTIFY_LOGIN_CANCEL || loginAction == LoginAction.NOTIFY_LOGIN_FAILED)) {
					// Unregistering happens before dispatch, so a one-shot receiver is removed
					// even if the callback throws.
					LoginBroadcastHelper.unregisterLoginReceiver(context, this);
				}
				// Each action maps to one hook, with NOTIFY_USER_LOGIN going to isInLogin. Any
				// other action is ignored.
				switch (loginAction) {
				case NOTIFY_LOGIN_SUCCESS:
					callBack.onSuccess();
					break;
				case NOTIFY_LOGIN_CANCEL:
					callBack.onCancel();
					break;
				case NOTIFY_LOGIN_FAILED:
					callBack.onFailed();
					break;
				case NOTIFY_LOGOUT:
					callBack.onLogout();
					break;
				case NOTIFY_USER_LOGIN:
					callBack.isInLogin();
					break;
				default:
					break;
				}
			}
		});
	}


	/**
	 * 用户是否登录
	 */
	public static boolean isLogined() {
		// This is the same session check the login methods use, so they agree on when a login is
		// needed.
		return CustomLogin.checkSessionValid();
	}

	/**
	 * 退出登录
	 */
	public static void logout(Context activity) {
		com.taobao.login4android.Login.logout(activity);
	}

	/**
	 * 退出登录
	 */
	public static void logout() {
		com.taobao.login4android.Login.logout();
		//在退出登陆的回调中统一进行账户登陆
	}
	
	/**
	 * sid
	 */
	public static String getSid() {
		return com.taobao.login4android.Login.getSid();
	}

	/**
	 * nick
	 */
	public static  String getNick() {
		return com.taobao.login4android.Login.getNick();
	}

	/**
	 * ecode
	 */
	public static String getEcode() {
		return com.taobao.login4android.Login.getEcode();
	}
	
	/**
	 * userId
	 */
	public static String getUserId() {
		return com.taobao.login4android.Login.getUserId();
	}

	/**
	 * 同步登陆Cookie
	 */
	public static void refreshCookies() {
		com.taobao.login4android.Login.refreshCookies();
	}

}
