/*
 * Concrete subclass of BaseFragment that adds no behavior of its own.
 */
package com.taobao.android.headline.message.ui.viewpager;

import com.taobao.android.headline.message.fragment.BaseFragment;

public class PageFragment extends BaseFragment {

}
