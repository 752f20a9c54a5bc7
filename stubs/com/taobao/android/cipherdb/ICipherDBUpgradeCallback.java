// Stand-in for the encrypted-DB SDK's schema upgrade callback.
package com.taobao.android.cipherdb;

public interface ICipherDBUpgradeCallback {
    void onUpgrade(CipherDB db, int oldVersion, int newVersion);
}
