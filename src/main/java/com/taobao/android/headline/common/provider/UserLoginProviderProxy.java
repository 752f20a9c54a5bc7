/*
 * Static facade over one UserLoginProvider built by reflection in inject. Login actions and
 * callback registration are forwarded when a provider exists and dropped otherwise. Queries fall
 * back to null for the id, nick and avatar link and to false for isLogin, so an app with nothing
 * injected looks logged out.
 */
package com.taobao.android.headline.common.provider;

/**
 * 用户登陆com.taobao.android.headline.common.provider管理类，使用者可以通过此类注入及获取{@link UserLoginProvider}
 */
public class UserLoginProviderProxy {

    private static UserLoginProvider sProxy;

    /**
     * 注入实现 UserLoginProvider接口，然后传入实现的Class类
     * @param clazz
     */
    public static void inject(Class clazz) {
        // Only the first successful inject counts. A class that does not implement the interface,
        // or whose no-arg construction throws, leaves sProxy null.
        if (sProxy == null && UserLoginProvider.class.isAssignableFrom(clazz)) {
            try {
                sProxy = (UserLoginProvider) clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static UserLoginProvider getProxy() {
        return sProxy;
    }

    /**
     * 注册登陆回调
     * @param iLoginCallBack
     */
    public static void registerLoginCallback(UserLoginProvider.ILoginCallBack iLoginCallBack){
        // A callback registered before inject is dropped rather than queued, so it will not
        // receive any later login events.
        if(sProxy != null){
            sProxy.registerLoginCallback(iLoginCallBack);
        }
    }


    /**
     * 取消登陆回调
     * @param iLoginCallBack
     */
    public static void unregisterLoginReceiver(UserLoginProvider.ILoginCallBack iLoginCallBack){
        if(sProxy != null){
            sProxy.unregisterLoginReceiver(iLoginCallBack);
        }
    }

    /**
     * 登陆入口
     * @param isNewPage 是否是新的页面
     */
    public static void login(boolean isNewPage){
        // When nothing is injected no login flow starts, so no callback fires.
        if(sProxy != null){
            sProxy.login(isNewPage);
        }
    }


    /**
     * 登出
     */
    public static void logout(){
        if(sProxy != null){
            sProxy.logout();
        }
    }


    /**
     * 获取用户id
     * @return
     */
    public static String getUserId(){
        return sProxy == null ? null :  sProxy.getUserId();
    }


    /**
     * 获取用户登陆状态
     * @return
     */
    public static boolean isLogin(){
        return sProxy == null ? false : sProxy.isLogin();
    }


    /**
     * 获取用户昵称
     * @return
     */
    public static String getNick(){
        return sProxy == null ? null : sProxy.getNick();
    }

    /**
     * 获取用户头像链接
     * @return
     */
    public static String getHeadPicLink(){
        return sProxy == null ? null : sProxy.getHeadPicLink();
    }
}
