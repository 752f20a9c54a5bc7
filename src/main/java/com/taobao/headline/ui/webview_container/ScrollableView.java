/*
 * Wraps a WebView with a pull-down header and a pull-up footer. The three children sit in a fixed
 * order. The header is laid out above the visible area and the footer below it, so changing this
 * group's own scroll position, not the WebView's, reveals them. A GestureDetector feeds drags to
 * onScroll, which moves the group by half the finger distance once the WebView is at its top or
 * bottom. On release, onTouchEvent either pins the header or footer and notifies mPullListener, or
 * animates back to 0. computeScroll steps those Scroller animations.
 */
package com.taobao.headline.ui.webview_container;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Scroller;
import android.widget.TextView;

import com.taobao.headline.R;

public class ScrollableView extends ViewGroup implements GestureDetector.OnGestureListener {
    private static final String LOG = "taobao_headline_ScrollableWebView";
    private OnPullListener mPullListener;
    private Scroller mScroller;
    private GestureDetector mGesture;
    private int mHeaderViewHeight;
    private int mFooterViewHeight;
    /**
     * onMeasure and onLayout read all three children by these indices, so the group must hold the
     * header, the WebView and the footer in this order.
     */
    private int HEADER_VIEW_INDEX = 0;
    private int WEBVIEW_VIEW_INDEX = 1;
    private int FOOTER_VIEW_INDEX = 2;
    
    private boolean isFromGoodShop=false;

    public ScrollableView(Context context) {
        super(context);
        init();
    }

    public ScrollableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public boolean isFromGoodShop() {
        return isFromGoodShop;
    }

    public void setFromGoodShop(boolean isFromGoodShop) {
        this.isFromGoodShop = isFromGoodShop;
    }

    public OnPullListener getmPullListener() {
        return mPullListener;
    }

    public void setmPullListener(OnPullListener mPullListener) {
        this.mPullListener = mPullListener;
    }

    /**
     * 初始化参数
     */
    private void init() {
        mScroller = new Scroller(getContext());
        mGesture = new GestureDetector(getContext(), this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed only when the bounds change. Header and footer heights come from
        // LayoutParams.height, so those views need fixed pixel heights.
        if (changed) {
            View header = getChildAt(HEADER_VIEW_INDEX);
            View webView = getChildAt(WEBVIEW_VIEW_INDEX);
            View footer = getChildAt(FOOTER_VIEW_INDEX);
            // 放置HeaderView的位置
            mHeaderViewHeight = header.getLayoutParams().height;
            // The header spans y from -height to 0; for example, with height 120 it is fully shown
            // at scrollY -120.
            header.layout(0, -mHeaderViewHeight, r - l, 0);
            // 放置WebView的位置
            webView.layout(0, 0, r - l, b - t);
            // 放置FooterView的位置
            mFooterViewHeight = footer.getLayoutParams().height;
            // The footer starts at the bottom edge, so a scrollY equal to its height shows it
            // fully.
            footer.layout(0, b - t, r - l, b - t + mFooterViewHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量HeaderView和FooterView的宽高
        View header = getChildAt(HEADER_VIEW_INDEX);
        View footer = getChildAt(FOOTER_VIEW_INDEX);
        // Header and footer get exact heights, and super.onMeasure sizes the group itself from the
        // incoming specs.
        header.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(header.getLayoutParams().height, MeasureSpec.EXACTLY));
        footer.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(footer.getLayoutParams().height, MeasureSpec.EXACTLY));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        
        // With isFromGoodShop set, the ViewGroup default is used, so the detector never sees
        // events from here and no pull is intercepted from the children.
        if(isFromGoodShop){
            return super.onInterceptTouchEvent(ev);
        }else{
            // Every event goes through the detector; the group takes over the gesture once
            // onScroll returns true for a drag.
            return mGesture.onTouchEvent(ev);
        }
        
        
        
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A negative horizontal scale, as when the view is mirrored, bypasses pull handling
        // entirely.
        if (getScaleX() < 0) {
            return super.onTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // On release, a pull beyond the header pins the header and refreshes. A partial pull
            // springs back. A release at exactly 0 matches no branch.
            if (getScrollY() <= -mHeaderViewHeight) {
                ((TextView) getHeaderView().findViewById(R.id.tv_pull_tofresh)).setText("正在刷新中…");
                // Example with a 120 px header: a release at -150 animates to -120 and keeps the
                // header showing.
                scrollTo(-mHeaderViewHeight);
                if (mPullListener != null)
                    mPullListener.onPullDown();
            } else if (getScrollY() > -mHeaderViewHeight && getScrollY() < 0) {
                // Example with a 120 px header: a release at -60 animates back to 0.
                setPullComplete();
            } else if (getScrollY() > 0 && getScrollY() < mFooterViewHeight) {
                setPullComplete();
            } else if (getScrollY() >= mFooterViewHeight) {
                ((TextView) getFooterView().findViewById(R.id.tv_pull_load_next)).setText("正在加载下一篇");
                // Example with an 80 px footer: a release at 100 animates to 80 and keeps the
                // footer showing.
                scrollTo(mFooterViewHeight);
                if (mPullListener != null)
                    mPullListener.onPullUp();
            }
        } else {
            return mGesture.onTouchEvent(ev);
        }
        // ACTION_UP is reported as consumed whichever branch ran.
        return true;
    }

    /**
     * Animates scrollY back to 0 over 500 ms. A pinned header or footer stays in place until this
     * is called or a later drag and release moves it.
     */
    public void setPullComplete() {
        mScroller.startScroll(getScrollX(), getScrollY(), 0, -getScrollY(), 500);
        invalidate();
    }

    /**
     * Private one-argument overload that animates only scrollY; computeScroll applies the steps
     * through View.scrollTo(x, y).
     */
    private void scrollTo(int newY) {
        mScroller.startScroll(getScrollX(), getScrollY(), 0, newY - getScrollY(), 500);
        invalidate();
    }

    public WebView getWebView() {
        return (WebView) getChildAt(WEBVIEW_VIEW_INDEX);
    }

    public View getHeaderView() {
        return getChildAt(HEADER_VIEW_INDEX);
    }

    public View getFooterView() {
        return getChildAt(FOOTER_VIEW_INDEX);
    }

    private boolean isWebViewOnBottom() {
        // Content height in pixels is getContentHeight times the scale, floored. For example, 1000
        // at scale 2 gives 2000, and with an 800 px WebView the bottom is reached at scrollY 1200.
        // Pages no taller than this group never count as at the bottom.
        float contentHeight = FloatMath.floor(getWebView().getContentHeight() * getWebView().getScale());
        return getWebView().getScrollY() >= contentHeight - getWebView().getHeight() && contentHeight > getHeight();
    }

    private boolean isWebViewOnTop() {
        float contentHeight = FloatMath.floor(getWebView().getContentHeight() * getWebView().getScale());
        // Top means a WebView scrollY of exactly 0, again only for pages taller than this group.
        return getWebView().getScrollY() == 0 && contentHeight > getHeight();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing. While the Scroller is active, it moves the group to the next
        // position and asks for another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false keeps the down event with the children; interception waits until
        // onScroll claims a drag.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        String message = "onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) -- distanceX=" + distanceX
                + ",distanceY=" + distanceY;

        // && binds tighter than ||. distanceY is negative when the finger moves down, so this
        // branch covers pulling down at the WebView's top, or moving back up while the header is
        // still partly shown.
        if (isWebViewOnTop() && distanceY < 0 || (distanceY > 0 && getScrollY() < 0)) {
            // The header text switches once the pull reaches the full header height.
            if (getScrollY() <= -mHeaderViewHeight) {
                ((TextView) getHeaderView().findViewById(R.id.tv_pull_tofresh)).setText("释放即可刷新");
            } else {
                ((TextView) getHeaderView().findViewById(R.id.tv_pull_tofresh)).setText("下拉即可刷新");
            }
            // The float is cast before halving, so -15.6 becomes -15 and then -7. Moves under 2 px
            // add nothing.
            scrollBy(0, (int) distanceY / 2);
            return true;
        } else if (isWebViewOnBottom() && distanceY > 0 || (distanceY < 0 && getScrollY() > 0)) {
            if (getScrollY() < mFooterViewHeight) {
                ((TextView) getFooterView().findViewById(R.id.tv_pull_load_next)).setText("上拉加载下一篇");
            } else {
                ((TextView) getFooterView().findViewById(R.id.tv_pull_load_next)).setText("释放加载下一篇");
            }
            scrollBy(0, (int) distanceY / 2);
            return true;
        }
        // Returning false leaves the event to the WebView, so it keeps scrolling its own content.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
