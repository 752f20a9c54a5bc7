/*
 * Lazily creates one shared LoginSession on the first instance call; its checkSession returns
 * false on every call.
 */
package com.taobao.android.socailapi.util;

public class LoginSession {

    public static LoginSession mInstance;

    public static LoginSession instance()
    {
        if(mInstance == null)
        {
            mInstance = new LoginSession();
        }
        return mInstance;
    }

    public boolean checkSession()
    {
        return false;
    }

}
