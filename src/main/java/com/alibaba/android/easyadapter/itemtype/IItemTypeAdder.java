/*
 * Registers, per data class, a view-holder class together with its item view: a layout resource
 * id, a View class, or a View class with attributes and a default style. removeItemType drops a
 * registration.
 */
package com.alibaba.android.easyadapter.itemtype;

import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.easyadapter.binder.IDataBinder;

public interface IItemTypeAdder {

	void addItemType(Class dataClass, Class<? extends IDataBinder> viewHolderClass, int viewResourceId);

	void addItemType(Class dataClass, Class<? extends IDataBinder> viewHolderClass, Class<? extends View> viewClass);

	void addItemType(Class dataClass, Class<? extends IDataBinder> viewHolderClass,
			Class<? extends View> viewClass, AttributeSet attrs, int defStyleAttr);

	void removeItemType(Class dataClass);
}
