/*
 * Sets up a pull-to-refresh recycler view by installing headline-style loading delegates, one for
 * the header and one for the footer. The object is serializable and holds no state of its own.
 */
package com.taobao.headlineptr.imp;

import com.handmark.pulltorefresh.library.base.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.interfaces.PtrRecyclerViewInterface;
import com.taobao.headlineptr.HeadLineEndLoadingDelegate;
import com.taobao.headlineptr.HeadLineLoadingDelegate;

import java.io.Serializable;

/**
 * 基于{@link PullToRefreshRecyclerView}实现
 * 接口基于{@link com.handmark.pulltorefresh.library.interfaces.PtrRecyclerViewInterface}实现
 */

public class PtrRecyclerViewImp implements PtrRecyclerViewInterface,Serializable{

    @Override
    public void init(PullToRefreshRecyclerView recyclerView) {
        // Each init call creates fresh delegates, so two views set up through the same instance
        // never share a delegate.
        HeadLineLoadingDelegate headerDelegate =new  HeadLineLoadingDelegate();
        HeadLineEndLoadingDelegate footerDelegate =new  HeadLineEndLoadingDelegate();

        recyclerView.setHeaderLoadingDelegate(headerDelegate);
        recyclerView.setFooterLoadingDelegate(footerDelegate);
    }
}
