/*
 * Provider behind UserLoginProviderProxy. It keeps a list of callbacks and passes session queries,
 * login and logout through to Login. The constructor registers a DefaultLoginBroadcastReceiver on
 * the global context, built with an inner LoginCallBack. Each LoginCallBack method hands its event
 * to every callback in the shared list, in registration order. Callbacks join and leave through
 * registerLoginCallback and unregisterLoginReceiver.
 */
package com.taobao.android.headline.login;

import android.graphics.Color;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.ButtonStyle;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.taobao.android.headline.common.BaseConfig;
import com.taobao.android.headline.common.provider.UserLoginProvider;
import com.taobao.android.headline.login.user.DefaultLoginBroadcastReceiver;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.util.ArrayList;
import java.util.List;

public class UserLoginProviderImpl implements UserLoginProvider {

    /**
     * Duplicates are allowed: a callback added twice gets each event twice, and one removal drops
     * only one copy.
     */
    private List<ILoginCallBack> registLoginCallBack = new ArrayList<ILoginCallBack>();
    public UserLoginProviderImpl() {
        // BaseConfig must already hold the global context when the provider is constructed, since
        // the receiver is registered on it here.
        DefaultLoginBroadcastReceiver defaultLoginBroadcastReceiver = new DefaultLoginBroadcastReceiver(new LoginCallBack());
        LoginBroadcastHelper.registerLoginReceiver(BaseConfig.instance().getGlobalContext(), defaultLoginBroadcastReceiver);
    }

    /**
     * Non-static inner class, so every instance reads the enclosing provider's callback list.
     */
    class LoginCallBack implements ILoginCallBack {

        @Override
        public void onSuccess() {
            if(registLoginCallBack.size()>0){
                // A callback must not register or unregister inside this loop, because a for-each
                // over an ArrayList then throws ConcurrentModificationException.
                for (ILoginCallBack callBack : registLoginCallBack) {
                    callBack.onSuccess();
                }
            }
        }

        @Override
        public void onFailed() {
            if(registLoginCallBack.size()>0){
                for (ILoginCallBack callBack : registLoginCallBack) {
                    callBack.onFailed();
                }
            }
        }

        @Override
        public void onCancel() {
            if(registLoginCallBack.size()>0){
                for (ILoginCallBack callBack : registLoginCallBack) {
                    callBack.onCancel();
                }
            }
        }

        @Override
        public void onLogout() {
            if(registLoginCallBack.size()>0){
                for (ILoginCallBack callBack : registLoginCallBack) {
                    callBack.onLogout();
                }
            }
        }

        @Override
        public void isInLogin() {
            if(registLoginCallBack.size()>0){
                for (ILoginCallBack callBack : registLoginCallBack) {
                    // Also passed to every callback, although the name reads like a query.
                    callBack.isInLogin();
                }
            }
        }
    }

    @Override
    public void registerLoginCallback(ILoginCallBack callBack) {
            registLoginCallBack.add(callBack);
    }

    @Override
    public void unregisterLoginReceiver(ILoginCallBack callBack) {
            // Removes the first equal entry; if the callback is absent, the list is unchanged.
            registLoginCallBack.remove(callBack);
    }

    @Override
    public void login(boolean autoLogin) {
        // 统一设置登录页面的参数，系统默认不进行设置
        if (AliUserLogin.mAppreanceExtentions == null) {
            LoginApprearanceExtensions mLoginAppearance = new LoginApprearanceExtensions();
            ButtonStyle buttonStyle = new ButtonStyle();
            buttonStyle.textColor = Color.BLACK;
            buttonStyle.background = R.drawable.login_custom_fragment_btn_login_bg;
            mLoginAppearance.setButtonStyle(buttonStyle);
            AliUserLogin.setLoginAppreanceExtions(mLoginAppearance);
        }
        Login.login(autoLogin);
    }

    @Override
    public void logout() {
        Login.logout();
    }

    @Override
    public String getUserId() {
        // Returns "" when isLogin fails, so callers never get Login's raw user id for an invalid
        // session.
        String strRet = "";
        if(isLogin()){
            strRet = Login.getUserId();
        }
        return strRet;
    }

    @Override
    public boolean isLogin() {
        return Login.checkSessionValid();
    }

    @Override
    public String getNick() {
        return Login.getNick();
    }

    @Override
    public String getHeadPicLink() {
        // Passed straight through with no session check, unlike getUserId.
        return Login.getHeadPicLink();
    }


}
