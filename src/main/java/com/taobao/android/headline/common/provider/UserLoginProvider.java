package com.taobao.android.headline.common.provider;

/**
 * 用户登陆provider, SDK可通过{@link UserLoginProviderProxy} 获取
 */
public interface UserLoginProvider {

    /**
     * login回调
     */
    interface ILoginCallBack{
        /**
         * 登录中
         */
         public void isInLogin();

        /**
         * 登录成功
         */
         public void onSuccess();

        /**
         * 登录取消
         */
        public void onCancel();

        /**
         * 登录失败
         */
        public void onFailed();

        /**
         * 登出回调
         */
        public void onLogout();
    }


    /**
     * 注册登陆回调
     * @param iLoginCallBack
     */
    void registerLoginCallback(ILoginCallBack iLoginCallBack);


    /**
     * 取消登陆回调
     * @param iLoginCallBack
     */
    void unregisterLoginReceiver(ILoginCallBack iLoginCallBack);

    /**
     * 登陆入口
     * @param isNewPage 是否是新的页面
     */
    void login(boolean isNewPage);


    /**
     * 登出
     */
     void logout();


    /**
     * 获取用户id
     * @return
     */
     String getUserId();


    /**
     * 获取用户登陆状态
     * @return
     */
     boolean isLogin();


    /**
     * 获取用户昵称
     * @return
     */
     String getNick();

    /**
     * 获取用户头像链接
     * @return
     */
     String getHeadPicLink();

}
