/*
 * Same one-method contract as the list version, but init receives a PullToRefreshRecyclerView.
 */
package com.handmark.pulltorefresh.library.interfaces;

import com.handmark.pulltorefresh.library.base.PullToRefreshRecyclerView;

public interface PtrRecyclerViewInterface {

    public void init(PullToRefreshRecyclerView recyclerView);
}
