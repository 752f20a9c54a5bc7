/* Stand-in for the sign-in SDK's login page appearance (com.ali.user.mobile.common.api.LoginApprearanceExtensions). */
package com.ali.user.mobile.common.api;

public class LoginApprearanceExtensions {

    private ButtonStyle buttonStyle;

    public void setButtonStyle(ButtonStyle buttonStyle) {
        this.buttonStyle = buttonStyle;
    }
}
