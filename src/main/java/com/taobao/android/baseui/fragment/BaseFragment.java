/*
 * Empty subclass of the support Fragment that adds no behavior of its own.
 */
package com.taobao.android.baseui.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
