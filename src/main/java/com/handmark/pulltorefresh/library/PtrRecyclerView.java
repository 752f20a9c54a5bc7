package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.base.PullToRefreshRecyclerView;
import com.taobao.headlineptr.imp.PtrRecyclerViewImp;

/**
 * The app's pull-to-refresh RecyclerView: a PullToRefreshRecyclerView set up by
 * {@link PtrRecyclerViewImp} with the headline loading layouts.
 */
public class PtrRecyclerView extends PullToRefreshRecyclerView {

    public PtrRecyclerView(Context context) {
        super(context);
        new PtrRecyclerViewImp().init(this);
    }

    public PtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PtrRecyclerViewImp().init(this);
    }
}
