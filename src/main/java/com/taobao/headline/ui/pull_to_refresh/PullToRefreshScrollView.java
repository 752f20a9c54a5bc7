/*
 * Adapts the pull-to-refresh base to a vertical SafeScrollView. The base obtains its inner view
 * from createRefreshableView. It then asks isReadyForPullStart and isReadyForPullEnd whether a
 * drag at the top or bottom edge may start a pull. On API 9 and later the inner view also forwards
 * every overscroll, with its scroll range, to OverscrollHelper.
 */
package com.taobao.headline.ui.pull_to_refresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taobao.headline.R;

public class PullToRefreshScrollView extends PullToRefreshBase<SafeScrollView>{

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshScrollView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected SafeScrollView createRefreshableView(Context context, AttributeSet attrs) {
        SafeScrollView scrollView;
        // overScrollBy exists only from API 9, so older devices get the plain SafeScrollView
        // without overscroll forwarding.
        if (Build.VERSION.SDK_INT >= 9) {
            scrollView = new InternalScrollViewSDK9(context, attrs);
        } else {
            scrollView = new SafeScrollView(context, attrs);
        }

        // The inner scroll view always carries the resource id scrollview, so it can be found by
        // that id.
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the start is allowed only when the content is scrolled exactly to the top.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (null != scrollViewChild) {
            // The end is reached once scrollY covers the child's height minus this container's
            // height. For example, with a 2000 px child in an 800 px container, a pull from the
            // end is ready at scrollY >= 1200. With no child it is never ready.
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }

    @TargetApi(9)
    final class InternalScrollViewSDK9 extends SafeScrollView {

        public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                       int scrollRangeX, int scrollRangeY,
                                       int maxOverScrollX, int maxOverScrollY,
                                       boolean isTouchEvent) {

            // The super call runs first, so the scroll view's normal overscroll handling and its
            // return value are kept. The helper only observes the same deltas.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(PullToRefreshScrollView.this, deltaX, scrollX, deltaY, scrollY,
                    getScrollRange(), isTouchEvent);

            return returnValue;
        }

        /**
         * How far the single child can scroll beyond the visible area
         */
        private int getScrollRange() {
            int scrollRange = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                // The visible area excludes vertical padding. With a 2000 px child, an 800 px view
                // and 20 px padding at top and bottom, the range is 2000 - 760 = 1240. A child
                // shorter than the visible area gives 0.
                scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            return scrollRange;
        }
    }
}
