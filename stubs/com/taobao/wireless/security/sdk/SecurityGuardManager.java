/* Stand-in for the host platform's security SDK entry (com.taobao.wireless.security.sdk.SecurityGuardManager). Plain: there is nothing to set up. */
package com.taobao.wireless.security.sdk;

import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;

public class SecurityGuardManager {

    public static IInitializeComponent getInitializer() {
        return context -> { };
    }
}
