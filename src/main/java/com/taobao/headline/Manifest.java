/*
 * Exposes the app's custom MiPush receive permission name as a constant.
 */
package com.taobao.headline;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.taobao.headline.message.permission.MIPUSH_RECEIVE";
    }
}
