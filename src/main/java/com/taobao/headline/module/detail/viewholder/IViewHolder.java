package com.taobao.headline.module.detail.viewholder;

import android.view.View;

/**
 * Contract for filling one list row's views from its data bean.
 */
public interface IViewHolder {
	/**
	 * 将模型数据bean绑定到视图上
	 * @param data 模型bean
	 * @param root 绑定的视图根元素
	 * @param index 在整个列表中的位置索引
	 */
    public void bindView(final Object data, final View root, final int index);
}
