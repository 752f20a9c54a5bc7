/*
 * Abstract fragment base whose subclasses must handle back presses and accept a new configuration
 * object through change.
 */
package com.taobao.headline.browser.fragment;

import android.support.v4.app.Fragment;

import com.taobao.android.headline.broswer.factory.BaseDO;

public abstract class BaseFragment extends Fragment {

    public abstract boolean onBackPressed();

    public abstract void change(BaseDO config);
}
