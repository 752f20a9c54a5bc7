/*
 * Stand-in for the user SDK's device identity (com.ali.user.mobile.info.AppInfo). Plain: the umid and apdid
 * come from a device-security service that does not exist here, so both are null.
 */
package com.ali.user.mobile.info;

public class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getUmid() {
        return null;
    }

    public String getApdid() {
        return null;
    }
}
