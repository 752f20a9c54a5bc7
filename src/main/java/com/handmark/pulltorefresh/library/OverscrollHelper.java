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
        if (isTouchEvent || view.isRefreshing()) {
            return;
        }
        int overscroll = deltaY + scrollY;
        PullToRefreshBase.Mode mode = view.getMode();
        if ((overscroll < 0 && mode.showHeaderLoadingLayout()) || (overscroll > 0 && mode.showFooterLoadingLayout())) {
            view.setHeaderScroll(overscroll / 2);
            view.smoothScrollTo(0);
        }
    }
}
