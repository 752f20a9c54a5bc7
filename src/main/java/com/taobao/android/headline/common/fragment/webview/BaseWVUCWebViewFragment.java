/*
 * Base fragment for a UC web view page: it reads its URL and a lazy-load flag from the arguments,
 * installs its own web and chrome clients, and forwards title and page-load events to an optional
 * listener. With lazy loading, lazyLoadOnce is posted once, with a 500 ms delay, as soon as the
 * view exists and the fragment is visible, from whichever of onViewCreated or setUserVisibleHint
 * happens last. A registered UrlFilter can take over navigation, and the back key first closes an
 * open full-screen custom view such as a video.
 */
package com.taobao.android.headline.common.fragment.webview;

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

import com.taobao.android.headline.common.fragment.webview.filter.UrlFilter;
import com.taobao.android.headline.common.fragment.webview.util.WebviewConstants;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

/**
 * 封装WVUCWebViewFragment相关处理
 * 
 * 
 */
public abstract class BaseWVUCWebViewFragment extends WVUCWebViewFragment {
    /**
     * Bound to the looper of the thread that builds the fragment; its pending delayed loads are
     * dropped in onDestroy.
     */
    private Handler mHandler = new Handler();
    protected String url = null;
    /**
     * Stays true without arguments, but a bundle lacking the key gives false from getBoolean, so
     * the page then loads at once in onCreateView.
     */
    private boolean lazyLoad = true;

    protected boolean isVisible; // 自己维护的可见性状态
    private boolean hasLoaded; // 是否已经在可见的时候lazyLoad了
    private boolean hasVisible; // 是否已经可见过
    private boolean hasCreatedView; // 是否已经create了view

    private WebChromeClientImp mChromeClient;
    private UrlFilter mUrlFilter;
    private IBaseWVUCWebViewFragmentListener mListener;

    public void refresh() {
        WVUCWebView webView = getWebView();
        if(webView != null){
            webView.refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments url stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString(WebviewConstants.INTENT_EXTRA_URL);
            lazyLoad = bundle.getBoolean(WebviewConstants.INTENT_EXTRA_LAZYLOAD);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Drops any lazyLoadOnce still waiting on its 500 ms delay, so it cannot run on a
        // destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

        // 释放WebView内核资源
        WVUCWebView webView = getWebView();
        if (null != webView) {
            // Frees the web view core after the fragment's own teardown has run.
            webView.coreDestroy();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setWebViewClient(new BaseWVUCWebViewClient(getActivity()));

        mChromeClient = new WebChromeClientImp();
        setWebchormeClient(mChromeClient);

        WVUCWebView webView = getWebView();
        // With lazyLoad true nothing is loaded here; loading is left to the subclass's
        // lazyLoadOnce.
        if (!lazyLoad) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (!hasCreatedView) {
            hasCreatedView = true;
        }
        // Covers the case where the fragment became visible before its view existed; onVisible
        // covers the reverse order. hasLoaded is set when the load is posted and never reset, so
        // only one load is ever scheduled.
        if (hasVisible && !hasLoaded) {
            // 延迟500ms后加载网页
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
        // Reads the hint back from the superclass rather than trusting the argument.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 处理返回键行为
     * <p/>
     * 若ChromeClient中有未关闭的视频（自定义View），则先关闭并返回true
     *
     * @param keyCode 返回码
     * @param event   事件
     * @return 是否已处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean bRet = false;

        // Only the first event of a back press counts, not auto-repeats.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // check video
            if (mChromeClient != null && mChromeClient.isHasCustomView()) {
                mChromeClient.hideCustomView();
                bRet = true;
            }

        }
        // False when no custom view was open, leaving the key to the caller.
        return bRet;

    }

    public void registerFilter(UrlFilter urlFilter) {
        mUrlFilter = urlFilter;
    }

    public void unRegisterFilter() {
        mUrlFilter = null;
    }

    public void setListener(IBaseWVUCWebViewFragmentListener listener) {
        mListener = listener;
    }

    /**
     * fragment对用户可见时调用，首次可见且view已创建时延迟加载网页
     */
    protected void onVisible() {
        // hasVisible is never cleared, so it records that the fragment has been shown at least
        // once.
        if (!hasVisible) {
            hasVisible = true;
        }
        if (hasCreatedView && !hasLoaded) {
            // 延迟500ms后加载网页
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
     * fragment对用户不可见时调用
     */
    protected void onInvisible() {

    }

    protected abstract void lazyLoadOnce();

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
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mListener != null) {
                mListener.onPageFinished(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // getQueryParameter throws on opaque URIs such as mailto:, so only hierarchical ones
            // are checked.
            if (uri != null && uri.isHierarchical()) {
                String hybrid = uri.getQueryParameter("hybrid");
                // A URL carrying hybrid=true skips the filter and goes to the default handling;
                // for example "…?hybrid=false" or no parameter lets the filter claim the URL, and
                // returning true stops the web view from loading it.
                if (TextUtils.isEmpty(hybrid) || !"true".equals(hybrid)) {
                    if(mUrlFilter != null && mUrlFilter.filtrate(url)){
                        return true;
                    }
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public class WebChromeClientImp extends WVUCWebChromeClient {

        private WebChromeClient.CustomViewCallback mCustomViewCallback;

        /**
         * True from onShowCustomView until onHideCustomView clears the callback.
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
                // Asks the page to leave full screen; the stored callback is cleared only when
                // onHideCustomView follows.
                mCustomViewCallback.onCustomViewHidden();
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            if (mListener != null) {
                mListener.onReceivedTitle(webView, title);
            }
            // The listener hears the title before the superclass handles it.
            super.onReceivedTitle(webView, title);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
            // The callback is kept, and its presence is what isHasCustomView reports.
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
