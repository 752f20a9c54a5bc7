/*
 * Extends ITree with one method that hands implementations a tag string.
 */
package com.taobao.android.headline.common.log;

public interface TaggedTree extends ITree {
    void tag(String tag);
}
