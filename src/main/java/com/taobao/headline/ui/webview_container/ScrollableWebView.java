/*
 * Hosts a pull-to-refresh frame around a web view. It has three children, taken by index: a
 * header, the web view and a footer. The header is laid out above the top edge and the footer
 * below the bottom edge, so they come into sight only when the group's own scroll offset moves.
 * Touch events go through one GestureDetector: onScroll drags the group when the web view sits at
 * its top or bottom, and ACTION_UP either holds a panel open and calls OnPullListener or animates
 * back to zero. A Scroller drives those animations through computeScroll, and callers close an
 * open panel with setPullComplete.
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

public class ScrollableWebView extends ViewGroup implements
		GestureDetector.OnGestureListener {
	public ScrollableWebView(Context context) {
		super(context);
		init();
	}

	private GestureDetector mGesture;

	public ScrollableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public OnPullListener getmPullListener() {
		return mPullListener;
	}

	public void setmPullListener(OnPullListener mPullListener) {
		this.mPullListener = mPullListener;
	}

	private void init() {
		mScroller = new Scroller(getContext());
		mGesture = new GestureDetector(getContext(), this);
		
		
	}

	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private Scroller mScroller;
	/**
	 * These indexes require the children to be added in the order header, web view, footer; with
	 * fewer than three, the getChildAt calls in onLayout and onMeasure return null.
	 */
	private int HEADER_VIEW_INDEX = 0;
	private int WEBVIEW_VIEW_INDEX = 1;
	private int FOOTER_VIEW_INDEX = 2;
	private int mWebViewHeight;
	private OnPullListener mPullListener;
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Panel heights are cached only when the bounds change, so a later change to a panel's
		// layout height is not seen until the next resize.
		if (changed) {
			View header = getChildAt(HEADER_VIEW_INDEX);
			View webView = getChildAt(WEBVIEW_VIEW_INDEX);
			View footer = getChildAt(FOOTER_VIEW_INDEX);
			// This reads the layout-param height, not the measured height, so panels need a fixed
			// pixel height; WRAP_CONTENT or MATCH_PARENT would give a negative value here.
			mHeaderViewHeight = header.getLayoutParams().height;
			int headerTop = -mHeaderViewHeight;
			header.layout(0, headerTop, r - l, headerTop + mHeaderViewHeight);

			// the web view fills the area up to the bottom edge; header and footer sit outside it
			webView.layout(0, 0, r - l, b - t);
			mWebViewHeight = b - t;

			mFooterViewHeight = footer.getLayoutParams().height;
			footer.layout(0, b - t, r - l, b - t
					+ mFooterViewHeight);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View header = getChildAt(HEADER_VIEW_INDEX);
		getChildAt(WEBVIEW_VIEW_INDEX);
		View footer= getChildAt(FOOTER_VIEW_INDEX);
		// Header and footer are measured at exactly the height onLayout gives them.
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
		// Interception follows onScroll's result: once a pull starts, the group takes the event
		// stream from the web view. Because onDown returns false, taps stay with the web view.
		return mGesture.onTouchEvent(ev);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		// Example with a 100 px header: a release at scrollY -120 holds the header at -100 and
		// calls onPullDown; a release at -40 animates back to 0. A release at exactly 0 matches no
		// branch.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// On release, at or past the header height it holds the header open and refreshes. A
			// partial pull in either direction snaps back. At or past the footer height it holds
			// the footer and loads the next item.
			if (getScrollY() <= -mHeaderViewHeight) {
				((TextView)getHeaderView().findViewById(R.id.tv_pull_tofresh)).setText("正在刷新中…");
				scrollTo(-mHeaderViewHeight);
				if(mPullListener!=null){
					mPullListener.onPullDown();
				}
			} else if (getScrollY() > -mHeaderViewHeight && getScrollY() < 0) {
				setPullComplete();
			} else if (getScrollY() > 0 && getScrollY() < mFooterViewHeight) {
				setPullComplete();
			} else if (getScrollY() >= mFooterViewHeight) {
				((TextView)getFooterView().findViewById(R.id.tv_pull_load_next)).setText("正在加载下一篇");
				scrollTo(mFooterViewHeight);
				if(mPullListener!=null){
					mPullListener.onPullUp();
				}
			}
			result = true;
		} else {
			result = mGesture.onTouchEvent(event);
		}
		return result;
	}

	public void setPullComplete() {
		// Animates from the current offset back to 0 over 500 ms. The listener calls this when its
		// refresh or load finishes.
		mScroller.startScroll(getScrollX(), getScrollY(), 0, -getScrollY(), 500);
		invalidate();
	}

	/**
	 * Unlike View.scrollTo(int, int), which jumps at once, this overload animates toward y through
	 * mScroller.
	 */
	private void scrollTo(int y) {
		mScroller
				.startScroll(getScrollX(), getScrollY(), 0, y - getScrollY(), 500);
		invalidate();
	}

	@Override
	public boolean onDown(MotionEvent e) {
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean bo = false;
		// GestureDetector gives distanceY as previous minus current, so a negative value means the
		// finger moved down. The second clause lets the user push an open header back up.
		if ((isWebViewOnTop() && distanceY < 0)
				|| ((distanceY > 0) && getScrollY() < 0)) {
			// Uses the same threshold as ACTION_UP, so the header text changes at the point where
			// a release would start a refresh.
			if (getScrollY() <= -mHeaderViewHeight) {
				((TextView)getHeaderView().findViewById(R.id.tv_pull_tofresh)).setText("释放即可刷新");
			} else {
				((TextView)getHeaderView().findViewById(R.id.tv_pull_tofresh)).setText("下拉即可刷新");
			}
			// 只移动滑动距离的一半
			scrollBy(0, ((int) distanceY) / 2);
			bo = true;
		} else if (isWebViewOnBottom() && distanceY > 0 || 
				distanceY < 0 && getScrollY() >0) {
			if (getScrollY() < mFooterViewHeight) {
				((TextView)getFooterView().findViewById(R.id.tv_pull_load_next)).setText("上拉加载下一篇");
			} else {
				((TextView)getFooterView().findViewById(R.id.tv_pull_load_next)).setText("释放加载下一篇");
			}
			// The int cast truncates before halving, so a 1.5 px move becomes 1 / 2 = 0, and only
			// a 30 px move gives a 15 px scroll.
			scrollBy(0, ((int) distanceY) / 2);
			bo = true;
		}
		return bo;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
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
		// Content height times scale gives on-screen pixels. Both edge checks also require content
		// taller than the group, so short pages never start a pull.
		float webViewContentHeight = FloatMath.floor(getWebView()
				.getContentHeight() * getWebView().getScale());
		return (getWebView().getScrollY() >= webViewContentHeight
				- getWebView().getHeight())
				&& (webViewContentHeight > getHeight());
	}

	private boolean isWebViewOnTop() {
		float webViewContentHeight = FloatMath.floor(getWebView()
				.getContentHeight() * getWebView().getScale());
		return ((getWebView().getScrollY() == 0) && (webViewContentHeight > getHeight()));
	}

	@Override
	public void computeScroll() {
		// The framework calls this while drawing; each frame applies the Scroller's next position
		// and asks for another frame until the animation ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

}
