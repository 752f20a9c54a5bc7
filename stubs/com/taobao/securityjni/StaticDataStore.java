/*
 * Stand-in for the security SDK's static data store (com.taobao.securityjni.StaticDataStore), which
 * reads app keys that the host's packaging put into the app. Plain: this build carries no such keys,
 * so every lookup finds none (null).
 */
package com.taobao.securityjni;

import android.content.ContextWrapper;

public class StaticDataStore {

    public StaticDataStore(ContextWrapper context) {
    }

    public String getAppKeyByIndex(int index) {
        return null;
    }
}
