/*
 * Turns a type id, a holder class and a view source (a View class, optionally with attributes, or
 * a layout resource id) into an ItemType.
 */
package com.alibaba.android.easyadapter.itemtype;

import android.util.AttributeSet;

public interface IItemTypeCreator {

	ItemType createItemType(int itemTypeId, Class viewHolderClass,
			Class viewClass, AttributeSet attrs, int defStyleAttr);

	ItemType createItemType(int itemTypeId, Class viewHolderClass, int viewResourceId);

	ItemType createItemType(int itemTypeId, Class viewHolderClass,
			Class viewClass);
}
