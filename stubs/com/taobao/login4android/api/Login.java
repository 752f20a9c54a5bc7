/* Stand-in for the sign-in SDK's older entry (com.taobao.login4android.api.Login): answers from the same local session. */
package com.taobao.login4android.api;

public class Login {

    public static boolean checkSessionValid() {
        return com.taobao.login4android.Login.checkSessionValid();
    }
}
