/*
 * Adds no behaviour of its own to HeadlineLoading; its one constructor passes every argument
 * through unchanged.
 */
package com.handmark.pulltorefresh.library.headline;

import android.content.Context;
import android.content.res.TypedArray;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The {@link HeadlineLoading} used as a footer.
 */
public class HeadlineBottomLoading extends HeadlineLoading {

    /**
     * The mode and the scroll direction are handed on as given, so the superclass decides how they
     * shape the layout.
     */
    public HeadlineBottomLoading(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
                                 TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
    }
}
