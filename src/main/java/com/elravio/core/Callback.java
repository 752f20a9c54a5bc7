package com.elravio.core;

/**
 * Told on the main thread whether an iconfont request was applied to its target.
 */
public interface Callback {

    void onSuccess();

    void onFailure();
}
