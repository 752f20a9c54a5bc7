/*
 * Describes one kind of list item: its id, the holder constructor, and one view source. The view
 * source is either a layout resource id or a View constructor with optional extra arguments. Each
 * constructor fills only one source and leaves the other at its default of 0 or null.
 */
package com.alibaba.android.easyadapter.itemtype;

import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.easyadapter.binder.IDataBinder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class ItemType<T extends IDataBinder> {

	public int itemTypeId;
	public Constructor<? extends IDataBinder> viewHolderConstructor;//required

	/** Resource type of itemView layout**/
	public int viewResourceId;//either this or viewConstructor required

	/**定制化itemView**/
	public Constructor<? extends View> viewConstructor;//or this one required
	public List viewConstructorArgs;//args for View Constructor

	public ItemType(int itemTypeId, Constructor viewHolderConstructor, int viewResourceId) {
		this.itemTypeId = itemTypeId;
		this.viewHolderConstructor = viewHolderConstructor;
		this.viewResourceId = viewResourceId;
	}

	public ItemType(int itemTypeId, Constructor viewHolderConstructor,
			Constructor viewConstructor, AttributeSet attrs, int defStyleAttr) {
		this.itemTypeId = itemTypeId;
		this.viewHolderConstructor = viewHolderConstructor;
		this.viewConstructor = viewConstructor;
		// Without attrs the list stays null. With attrs it holds [attrs, defStyleAttr], the int
		// boxed to Integer: the arguments that follow the Context in a (Context, AttributeSet,
		// int) View constructor.
		if (attrs != null) {
			this.viewConstructorArgs = new ArrayList(2);
			this.viewConstructorArgs.add(attrs);
			this.viewConstructorArgs.add(defStyleAttr);
		}
	}

	public int getItemTypeId() {
		return itemTypeId;
	}
}
