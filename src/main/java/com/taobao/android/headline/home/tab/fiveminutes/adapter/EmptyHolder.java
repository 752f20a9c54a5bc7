/*
 * Wraps a row view with no data binding; the adapter uses it for placeholder rows.
 */
package com.taobao.android.headline.home.tab.fiveminutes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 没有任何情况下使用的View Holder，用来在数据为空的时候占住位置
 */
public class EmptyHolder extends RecyclerView.ViewHolder {
	
	/**
	 * Keeps the given view as the row; nothing else is set up, so there is nothing to bind later.
	 */
	public EmptyHolder(View itemView) {
		super(itemView);
	}
}
