/*
 * Static wrapper over the Login library. initLogin must run first: it takes the global context
 * from BaseConfig, starts Login with an NTaobaoAppProvider and registers a LoginCallBack. The
 * other methods pass session queries, login and logout through to Login. Before a login screen is
 * requested, login also installs a default button style, but only when no appearance is set yet.
 */
package com.taobao.android.headline.login;

import android.content.Context;
import android.graphics.Color;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.ButtonStyle;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.taobao.android.headline.common.BaseConfig;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.login.user.LoginCallBack;
import com.taobao.android.headline.login.user.NTaobaoAppProvider;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginEnvType;

/**
 * Taobao login wrapper api. You can invoke + checkSessionValid () method to
 * determine whether the user has logged
 */
public class CustomLogin {

    public static boolean checkSessionValid() {
        return Login.checkSessionValid();
    }

    public static void initLogin(String ttid,
                                 String appVersion,
                                 LoginEnvType loginEnvType) {
        Context context = BaseConfig.instance().getGlobalContext();
        Login.init(context, ttid, appVersion, loginEnvType, null, new NTaobaoAppProvider());
        // The callback goes to UserLoginProviderProxy, the same proxy that LoginModule.onInit
        // binds to UserLoginProviderImpl.
        registerLoginCallBack(new LoginCallBack());
    }

    public static void registerLoginCallBack(LoginCallBack callBack) {
        UserLoginProviderProxy.registerLoginCallback(callBack);
    }

    public static String getUserId() {
        // Starts empty, so callers get "" rather than Login's own value whenever checkSessionValid
        // fails.
        String strRet = "";
        if(checkSessionValid()){
            strRet = Login.getUserId();
        }
        return strRet;
    }

    public static String getNick() {
        // Unlike getUserId, there is no session check here, so the raw Login value is returned
        // even when logged out.
        return Login.getNick();
    }

    /**
     * For logged in users, the user token
     *
     * @return
     */
    public static String getEcode() {
        return Login.getEcode() ;
    }

    /**
     * login operation
     *
     * @param autoLogin whether the login screen is shown
     */
    public static void login(boolean autoLogin) {
        // Styling happens only while no appearance extension exists, so one set elsewhere is kept.
        // UserLoginProviderImpl.login has the same block, and whichever call runs first decides
        // the style.
        if (AliUserLogin.mAppreanceExtentions == null) {
            LoginApprearanceExtensions mLoginAppearance = new LoginApprearanceExtensions();
            ButtonStyle buttonStyle = new ButtonStyle();
            buttonStyle.textColor = Color.BLACK;
            buttonStyle.background = R.drawable.login_custom_fragment_btn_login_bg;
            mLoginAppearance.setButtonStyle(buttonStyle);
            AliUserLogin.setLoginAppreanceExtions(mLoginAppearance);
        }
        // The appearance must be in place before this call, or the first login screen would use
        // the library defaults.
        Login.login(autoLogin);
    }

    /**
     * logout operation
     */
    public static void loginOut() {
        Login.logout();
    }

}
