/*
 * Declares the callback that tells a social fragment's listener when a new page starts loading.
 */
package com.taobao.android.headline.broswer.fragment;

public interface ISocialFragmentListener {
    /**
     * 通知加载新的页面.
     */
    void onPageStarted(String url);
}
