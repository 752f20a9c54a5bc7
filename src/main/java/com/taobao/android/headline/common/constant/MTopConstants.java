/*
 * Request parameter names for source, OS type, OS version, local app version and access token,
 * plus the source value sent from this platform.
 */
package com.taobao.android.headline.common.constant;

public class MTopConstants {

    public static final String SRC = "src";
    public static final String SYS_OS_TYPE = "system";
    public static final String SYS_OS_VERSION = "systemVersion";
    public static final String SYS_LOCAL_VERSION = "localAppVersion";
    public static final String ACCESS_TOKEN = "accessToken";

    public static final String SRC_VALUE = "android";
}
