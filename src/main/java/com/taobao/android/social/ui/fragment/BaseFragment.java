/*
 * Abstract fragment base: onBackPressed returns false and activeTab does nothing until a subclass
 * overrides them.
 */
package com.taobao.android.social.ui.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
	/**
	 * 切换到下一个TAB之前，先确认当前一步操作可以返回
	 */
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * 切换到某一TAB直接调用此方法命令从某一页开始执行
	 *
	 * @param step
	 */
	public void activeTab(int step) {
		// override
	}
}
