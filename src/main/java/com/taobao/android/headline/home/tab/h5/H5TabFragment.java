/*
 * Web view fragment for one column tab. onCreate reads the column id and URL from the arguments,
 * registers a URL filter and sets a listener that posts RereshEndEvent whenever a page finishes
 * loading. The URL is loaded when the base class calls lazyLoadOnce, and goTopRefreshing reloads
 * through refresh. onSaveInstanceState stores the column id, and onDestroy removes the listener
 * and filter before the base teardown.
 */
package com.taobao.android.headline.home.tab.h5;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import com.taobao.android.headline.common.fragment.webview.BaseWVUCWebViewFragment;
import com.taobao.android.headline.common.fragment.webview.IBaseWVUCWebViewFragmentListener;
import com.taobao.android.headline.common.fragment.webview.filter.BrowserUrlFilter;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.home.event.RereshEndEvent;
import com.taobao.android.headline.home.home.IGetColumnId;
import com.uc.webview.export.WebView;

public class H5TabFragment extends BaseWVUCWebViewFragment implements IGetColumnId {
    protected int mColumnId;

    private String mUrl;

    public static H5TabFragment newInstance(Bundle b) {
        H5TabFragment f = new H5TabFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public int getColumnId() {
        return mColumnId;
    }


    public void goTopRefreshing() {
        refresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing ColumnId gives 0. Both values come from the arguments, not from
            // savedInstanceState.
            mColumnId = bundle.getInt("ColumnId");
            mUrl = bundle.getString("URL");
        }

        registerFilter(new BrowserUrlFilter(getContext()));
        setListener(baseWVUCWebViewFragmentListener);
    }

    /**
     * Initialised when the fragment is constructed, so the listener already exists when onCreate
     * passes it to setListener.
     */
    private IBaseWVUCWebViewFragmentListener baseWVUCWebViewFragmentListener = new IBaseWVUCWebViewFragmentListener() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Posted after every finished load, refreshes included, to signal that a refresh has
            // ended.
            EventHelper.post(new RereshEndEvent());
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {

        }
    };

    @Override
    protected void lazyLoadOnce() {
        // Nothing loads when the URL is null or empty, or when the web view is not yet available.
        if (!TextUtils.isEmpty(mUrl)) {
            WVUCWebView webView = getWebView();
            if (webView != null) {
                webView.loadUrl(mUrl);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ColumnId", mColumnId);
    }

    @Override
    public void onDestroy() {
        // The listener and filter are cleared before the base class destroys the web view.
        setListener(null);
        unRegisterFilter();
        super.onDestroy();
    }
}
