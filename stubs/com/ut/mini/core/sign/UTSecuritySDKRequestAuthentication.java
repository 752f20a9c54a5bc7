// Stand-in for the UT SDK's security-SDK request signer: holds the app key.
package com.ut.mini.core.sign;

public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {
    private final String mAppKey;

    public UTSecuritySDKRequestAuthentication(String appKey) {
        mAppKey = appKey;
    }
}
