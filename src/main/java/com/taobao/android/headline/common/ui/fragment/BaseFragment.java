/*
 * Support-library Fragment base that adds nothing beyond the inherited behavior.
 */
package com.taobao.android.headline.common.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 功能：所有Fragment基类
 *
 */
public class BaseFragment extends Fragment {

    public BaseFragment() {
        super();
    }

}
