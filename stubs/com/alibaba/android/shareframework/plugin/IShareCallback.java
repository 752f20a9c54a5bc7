// Stand-in for the share framework's progress callback.
package com.alibaba.android.shareframework.plugin;

public interface IShareCallback {
    void onSharePrepare();

    void onShareStart();

    void onShareFinish();

    void onShareFail(int errorCode);
}
