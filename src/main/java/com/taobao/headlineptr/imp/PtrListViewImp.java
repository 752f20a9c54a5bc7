/*
 * Implements the list-view variant of the pull-to-refresh setup interface as a serializable object
 * whose init receives the list view and leaves it unchanged.
 */
package com.taobao.headlineptr.imp;

import com.handmark.pulltorefresh.library.base.PullToRefreshListView;
import com.handmark.pulltorefresh.library.interfaces.PtrListViewInterface;

import java.io.Serializable;

/**
 * 基于{@link com.handmark.pulltorefresh.library.base.PullToRefreshListView}实现
 * 接口基于{@link com.handmark.pulltorefresh.library.interfaces.PtrListViewInterface}实现
 */

public class PtrListViewImp implements PtrListViewInterface,Serializable{

    @Override
    public void init(PullToRefreshListView listView) {
    }
}
