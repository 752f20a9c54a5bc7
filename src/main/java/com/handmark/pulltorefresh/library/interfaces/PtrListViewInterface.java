/*
 * Callback contract that receives a PullToRefreshListView through init.
 */
package com.handmark.pulltorefresh.library.interfaces;

import com.handmark.pulltorefresh.library.base.PullToRefreshListView;

public interface PtrListViewInterface {
    public void init(PullToRefreshListView listView);
}
