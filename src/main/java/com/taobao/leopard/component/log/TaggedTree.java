/*
 * Extends the ITree logging contract with a method that sets a tag.
 */
package com.taobao.leopard.component.log;

public interface TaggedTree extends ITree{
	public void tag(String tag);
}
