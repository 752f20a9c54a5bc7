/*
 * Builds ItemType descriptors by using reflection to resolve the public constructors that later
 * create view holders and item views. All three variants need the holder class to have a public
 * constructor taking a single View. The layout-resource variant stops there. The two view-class
 * variants also look up a View constructor. A missing constructor becomes an EasyAdapterException
 * that wraps the original NoSuchMethodException, so a bad registration fails when the type is
 * created, not when an item is built.
 */
package com.alibaba.android.easyadapter.itemtype;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.easyadapter.util.EasyAdapterException;

import java.lang.reflect.Constructor;

public class EasyItemTypeCreator implements IItemTypeCreator {

	@Override
	public ItemType createItemType(int itemTypeId, Class viewHolderClass, Class viewClass, AttributeSet attrs, int defStyleAttr) {
		//holder constructor
		Constructor holderConstructor;
		try {
			// getConstructor finds only public constructors, so a non-public holder constructor
			// fails here. So does a non-static inner class, because its constructor also takes the
			// enclosing instance.
			holderConstructor = viewHolderClass.getConstructor(new Class[] { View.class });
			holderConstructor.setAccessible(true);
		} catch (NoSuchMethodException e) {
			throw new EasyAdapterException(viewHolderClass
					+ " should have a Constructor like \"ViewHolder(View itemView)\"!", e);
		}

		//view constructor
		Constructor viewConstructor;
		try {
			// Null attrs selects the (Context) constructor. Otherwise the (Context, AttributeSet,
			// int) form is required, which lines up with the attrs and defStyleAttr that ItemType
			// stores as extra arguments.
			if (attrs == null) {
				viewConstructor = viewClass.getConstructor(new Class[] { Context.class });
			} else {
				viewConstructor = viewClass.getConstructor(new Class[] { Context.class, AttributeSet.class, int.class });
			}
			viewConstructor.setAccessible(true);
		} catch (NoSuchMethodException e) {
			throw new EasyAdapterException(viewClass
					+ " should have a Constructor like \"View(Context context,"
					+ " AttributeSet attrs, int defStyleAttr, int defStyleRes)\"!", e);
		}
		return new ItemType(itemTypeId, holderConstructor, viewConstructor, attrs, defStyleAttr);
	}

	@Override
	public ItemType createItemType(int itemTypeId, Class viewHolderClass, int viewResourceId) {
		//holder constructor
		Constructor holderConstructor;
		try {
			holderConstructor = viewHolderClass.getConstructor(new Class[] { View.class });
			holderConstructor.setAccessible(true);
		} catch (NoSuchMethodException e) {
			throw new EasyAdapterException(viewHolderClass
					+ " should have a Constructor like \"ViewHolder(View itemView)\"!", e);
		}

		return new ItemType(itemTypeId, holderConstructor, viewResourceId);
	}

	@Override
	public ItemType createItemType(int itemTypeId, Class viewHolderClass,
			Class viewClass) {
		//holder constructor
		Constructor holderConstructor;
		try {
			holderConstructor = viewHolderClass.getConstructor(new Class[] { View.class });
			holderConstructor.setAccessible(true);
		} catch (NoSuchMethodException e) {
			throw new EasyAdapterException(viewHolderClass
					+ " should have a Constructor like \"ViewHolder(View itemView)\"!", e);
		}

		//view constructor
		Constructor viewConstructor;
		try {
			viewConstructor = viewClass.getConstructor(new Class[] { Context.class });
			viewConstructor.setAccessible(true);
		} catch (NoSuchMethodException e) {
			throw new EasyAdapterException(viewClass
					+ " should have a Constructor like \"View(Context context)\"!", e);
		}
		// Passing null attrs makes ItemType leave viewConstructorArgs null, so only the Context
		// argument applies.
		return new ItemType(itemTypeId, holderConstructor, viewConstructor, null, 0);
	}

}
