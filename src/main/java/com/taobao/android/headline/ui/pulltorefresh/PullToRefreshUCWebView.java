/*
 * Connects a WVUCWebView to PullToRefreshBase by supplying the view and the two readiness checks
 * that the base class consults before a pull begins. Both checks compare the web view's current
 * scroll offset with the top or the bottom of its scaled content.
 */
package com.taobao.android.headline.ui.pulltorefresh;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.base.PullToRefreshBase;

/**
 * Pull-to-refresh around a WindVane web view: pulling starts at the top of the page and ends at
 * its bottom.
 */
public class PullToRefreshUCWebView extends PullToRefreshBase<WVUCWebView> {

    public PullToRefreshUCWebView(Context context) {
        super(context);
    }

    public PullToRefreshUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshUCWebView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected WVUCWebView createRefreshableView(Context context, AttributeSet attrs) {
        // The web view is built from the context only; attrs are not passed on.
        return new WVUCWebView(context);
    }

    @Override
    protected boolean isOnReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isOnReadyForPullEnd() {
        // Content height is scaled before it is compared with scrollY. For example, 1000 at scale
        // 1.5 gives 1500, and with a view 600 high the pull end becomes ready at scrollY 900.
        float contentHeight = mRefreshableView.getContentHeight() * mRefreshableView.getScale();
        return mRefreshableView.getScrollY() >= contentHeight - mRefreshableView.getHeight();
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }
}
