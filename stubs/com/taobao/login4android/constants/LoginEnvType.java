/* Stand-in for the sign-in SDK's environment switch (com.taobao.login4android.constants.LoginEnvType). */
package com.taobao.login4android.constants;

public enum LoginEnvType {
    DEV,
    PRE,
    ONLINE
}
