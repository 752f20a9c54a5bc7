/* Stand-in for the sign-in SDK's UI settings holder (com.ali.user.mobile.common.api.AliUserLogin): keeps the login page appearance an app sets. */
package com.ali.user.mobile.common.api;

public class AliUserLogin {

    public static LoginApprearanceExtensions mAppreanceExtentions;

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        mAppreanceExtentions = extensions;
    }
}
