/*
 * Web view fragment base that loads its URL either at once or lazily, forwards page and title
 * callbacks to one listener, and lets one UrlFilter take over navigation. onCreate reads url and
 * lazyLoad from the arguments; onCreateView installs the web and chrome clients and loads at once
 * when lazy loading is off. Otherwise the first moment the view exists and the fragment is
 * visible, in either order, posts lazyLoadOnce 500 ms later, and hasLoaded keeps that to a single
 * post. The chrome client remembers a shown custom view so the back key can close it.
 */
package com.taobao.headline.browser.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.headline.browser.filter.UrlFilter;
import com.taobao.headline.browser.util.Constants;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

public abstract class BaseWVUCWebViewFragment extends WVUCWebViewFragment {
	/**
	 * Set in onViewCreated; onVisible checks it to know whether a lazy load can be scheduled yet.
	 */
	private boolean hasCreatedView;
	/**
	 * Set the first time the fragment becomes visible; onViewCreated checks it for the case where
	 * visibility came first.
	 */
	private boolean hasVisible;
	/**
	 * Set when the delayed load is posted, not when it runs, so a second trigger within the 500 ms
	 * does not post again.
	 */
	private boolean hasLoaded;

	protected String url = null;
	/**
	 * Defaults to true only when there are no arguments; with arguments but no LAZYLOAD key,
	 * getBoolean yields false and the page loads at once.
	 */
	private boolean lazyLoad = true;

	private IBaseWVUCWebViewFragmentListener mListener;
	private UrlFilter mUrlFilter;

	private WebChromeClientImp mChromeClient;

	/**
	 * Created with the constructing thread's looper, which runs the delayed lazyLoadOnce calls.
	 */
	private Handler mHandler = new Handler();

	protected boolean isVisible;

	public class BaseWVUCWebViewClient extends WVUCWebViewClient {

		public BaseWVUCWebViewClient(Context context) {
			super(context);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (mListener != null) {
				mListener.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			// Opaque URIs such as mailto: skip the filter, since getQueryParameter throws on
			// non-hierarchical URIs.
			if (uri != null && uri.isHierarchical()) {
				String hybrid = uri.getQueryParameter("hybrid");
				// Only links without hybrid=true are offered to the filter; e.g.
				// "page?hybrid=true" always goes to the default handling, while
				// "page?hybrid=false" or no parameter lets the filter claim it.
				if (TextUtils.isEmpty(hybrid)
						|| !"true".equals(hybrid)) {
					if (mUrlFilter != null && mUrlFilter.filtrate(url)) {
						// Returning true tells the web view not to load this URL itself.
						return true;
					}
				}
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			url = bundle.getString(Constants.INTENT_EXTRA_URL);
			lazyLoad = bundle.getBoolean(Constants.INTENT_EXTRA_LAZYLOAD);
		}
		// Arguments are read before the superclass's onCreate runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		WVUCWebViewClient wvWebViewClient = new BaseWVUCWebViewClient(getActivity());
		setWebViewClient(wvWebViewClient);

		mChromeClient = new WebChromeClientImp();
		setWebchormeClient(mChromeClient);

		WVUCWebView wvUCWebView = getWebView();
		if (!lazyLoad) {
			wvUCWebView.loadUrl(url);
		}

		return wvUCWebView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (!hasCreatedView) {
			hasCreatedView = true;
		}
		// Handles the order where the fragment became visible before its view existed.
		if (hasVisible && !hasLoaded) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					lazyLoadOnce();
				}
			}, 500);
			hasLoaded = true;
		}
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads back the stored hint rather than the argument, so visibility follows what the
		// superclass recorded.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		// Only the first key-down of a back press closes a custom view; repeats and other keys
		// return false so the caller may handle them.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (mChromeClient != null && mChromeClient.isHasCustomView()) {
				mChromeClient.hideCustomView();
				bRet = true;
			}
		}
		return bRet;
	}

	public void registerFilter(UrlFilter urlFilter) {
		mUrlFilter = urlFilter;
	}

	public void unRegisterFilter() {
		mUrlFilter = null;
	}

	/**
	 * Runs at most once per fragment instance, on the handler's thread, 500 ms after the view
	 * exists and the fragment is visible.
	 */
	protected abstract void lazyLoadOnce();

	protected void onVisible() {
		if (!hasVisible) {
			hasVisible = true;
		}

		if (hasCreatedView && !hasLoaded) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					lazyLoadOnce();
				}
			}, 500);
			hasLoaded = true;
		}
	}

	/**
	 * Empty hook; subclasses may override to react when the fragment is hidden.
	 */
	protected void onInvisible() {

	}

	public void setListener(IBaseWVUCWebViewFragmentListener listener) {
		this.mListener = listener;
	}

	public class WebChromeClientImp extends WVUCWebChromeClient {
		private WebChromeClient.CustomViewCallback mCustomViewCallback;

		/**
		 * A custom view counts as shown while its callback is held, from onShowCustomView until
		 * onHideCustomView.
		 */
		public boolean isHasCustomView() {
			boolean bRet = false;
			if (mCustomViewCallback != null) {
				bRet = true;
			}
			return bRet;
		}

		public void hideCustomView() {
			if (mCustomViewCallback != null) {
				mCustomViewCallback.onCustomViewHidden();
			}
		}

		@Override
		public void onReceivedTitle(WebView webView, String title) {
			// The listener hears the title before the superclass's own handling runs.
			if (mListener != null) {
				mListener.onReceivedTitle(webView, title);
			}
			super.onReceivedTitle(webView, title);
		}

		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback customViewCallback) {
			mCustomViewCallback = customViewCallback;
			super.onShowCustomView(view, customViewCallback);
		}

		@Override
		public void onHideCustomView() {
			mCustomViewCallback = null;
			super.onHideCustomView();
		}
	}
}
