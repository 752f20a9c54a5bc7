package com.handmark.pulltorefresh.library.internal;

import android.view.View;

/**
 * Implemented by refreshable views whose empty view is managed by the pull-to-refresh widget:
 * setEmptyView goes to the widget, setEmptyViewInternal to the view's own implementation.
 */
public interface EmptyViewMethodAccessor {

    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}
