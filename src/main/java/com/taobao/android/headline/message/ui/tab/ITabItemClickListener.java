package com.taobao.android.headline.message.ui.tab;

import android.view.View;

/**
 * TabLayoutHost calls this after the clicked tab has already been made current.
 */
public interface ITabItemClickListener {
	/**
	 * 单个Tab已经点击
	 * 
	 * @param convertView
	 *            通过TabAdapter创建出来的单个View，因为它可能是从缓存中获取的，所以如果有某些状态，需要在这里重置
	 * @param position
	 */
	public void onItemClick(View convertView, int position);
}
