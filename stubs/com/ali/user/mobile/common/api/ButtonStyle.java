/* Stand-in for the sign-in SDK's login button style (com.ali.user.mobile.common.api.ButtonStyle): a text colour and a background resource. */
package com.ali.user.mobile.common.api;

public class ButtonStyle {
    public int textColor;
    public int background;
}
