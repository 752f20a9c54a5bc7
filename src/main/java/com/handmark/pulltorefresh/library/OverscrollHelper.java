package com.handmark.pulltorefresh.library;

/**
 * Lets a fling that runs past the start or end of the refreshable view briefly pull the widget,
 * which then springs back.
 */
public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    /**
     * Called from the refreshable view's overScrollBy with the deltas it was given. Touch-driven
     * overscroll is left to the widget's own pull handling.
     */
    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    boolean isTouchEvent) {
        overScrollBy(view, deltaX, scrollX, deltaY, scrollY, 0, isTouchEvent);
    }

    /**
     * The form for a scroll view, whose end lies scrollRange past its start.
     */
    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    int scrollRange, boolean isTouchEvent) {
        if (isTouchEvent || view.isRefreshing()) {
            return;
        }
        int overscroll = deltaY + scrollY;
        if (overscroll > 0) {
            overscroll = Math.max(0, overscroll - scrollRange);
        }
        PullToRefreshBase.Mode mode = view.getMode();
        if ((overscroll < 0 && mode.showHeaderLoadingLayout()) || (overscroll > 0 && mode.showFooterLoadingLayout())) {
            view.setHeaderScroll(overscroll / 2);
            view.smoothScrollTo(0);
        }
    }
}
