/*
 * Hosts a column's web page in a WindVane web view inside a pull-aware scrollable container. The
 * column arrives in the arguments and is read when the view is created. The page loads once per
 * created web view, guarded by isNeedLoad, and the web client hides the loading mask when the page
 * finishes. If the web view has been released by onDestroy, onResumeDelegate inflates a fresh one,
 * adds it to fl_container and marks it for loading. Every link followed inside the page is routed
 * through Nav, carrying the column id.
 */
package com.taobao.headline.module.list.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taobao.android.nav.Nav;
import com.taobao.headline.AFrame;
import com.taobao.headline.APage;
import com.taobao.headline.R;
import com.taobao.headline.util.AppConfig;
import com.taobao.headline.bean.pojo.GetBaseData;
import com.taobao.headline.exception.HeadLineException;
import com.taobao.headline.ui.webview_container.OnPullListener;
import com.taobao.headline.ui.webview_container.ScrollableView;

public class LiveShowRoomPage extends APage {

    public static final String LIVE_SHOW_ROOM_COLUMN = "live_show_room_column";

    // 和页面绑定的主activity 
    private AFrame mActivity;

    private GetBaseData.Data.Column mColumn;

    private boolean isNeedLoad = true;

    ScrollableView mWebViewContainer;

    WVWebView mWebView;

    private ZhiBoJianWebViewClient mWebViewClient ;

    private OnPullListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The page works only inside an AFrame, and attaching it to any other activity throws.
        if (activity instanceof AFrame) {
            mActivity = (AFrame) activity;
        } else {
            throw new HeadLineException("page must be matched to a frame");
        }
    }

    public static LiveShowRoomPage newInstance(GetBaseData.Data.Column column) {
        LiveShowRoomPage page = new LiveShowRoomPage();
        Bundle bundle = new Bundle();
        bundle.putParcelable(LiveShowRoomPage.LIVE_SHOW_ROOM_COLUMN, column);
        page.setArguments(bundle);
        return page;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateViewDelegate(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.headline_live_show_room_h5,
                null);
        createViews(mainView);

        mColumn = getArguments().getParcelable(LIVE_SHOW_ROOM_COLUMN);
        
        return mainView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Binding happens on every start while the column is flagged zhibojian and
        // AppConfig.sZhiBoJianLogin is still false.
        if (null != mColumn
                && mColumn.zhibojian
                && !AppConfig.sZhiBoJianLogin) {
            new ZhiBoJianService().bindAccs(mColumn.id);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onResumeDelegate() {
        super.onResumeDelegate();

        if (null != mWebView) {
            mWebView.onResume();

        } else {
            View mainView = ((LayoutInflater)getFrame().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.headline_live_show_room_h5,
                            null);

            createViews(mainView);

            fl_container.addView(mainView);

            isNeedLoad = true;

            mWebView.onResume();
        }
    }

    /**
     * Wires the container's pull listener and a new web client onto the views in this layout;
     * mWebView and mWebViewContainer are always replaced with the new layout's views.
     */
    private void createViews(View mainView) {
        mWebViewContainer =  
                (ScrollableView) mainView.findViewById(R.id.sv_webview_container);

        mListener = new LiveShowRoomPullListener(this, mainView);

        mWebViewContainer.setmPullListener(mListener);

        mWebViewClient = new ZhiBoJianWebViewClient(getFrame());

        mWebView = (WVWebView) mainView.findViewById(R.id.wv_live_show_room_h5);

        mWebView.setWebViewClient(mWebViewClient);
    }

    @Override
    protected boolean isNeedLoad() {
        return isNeedLoad;
    }

    @Override
    protected void onLoad() {
        loadH5Data();
        // Cleared after the load request, so later visibility changes do not reload the page until
        // a new web view is created.
        isNeedLoad = false;
    }

    private void loadH5Data() {
        // A missing column or an empty URL shows the empty panel and loads nothing.
        if ((null == mColumn)
                || TextUtils.isEmpty(mColumn.zhiBojianUrl)) {
            showNoContentPanel();

        } else {
            showLoadingMaskLayout();

            // The URL is loaded only when the column flag equals "webview", ignoring case.
            if (null != mColumn
                    && "webview".equalsIgnoreCase(mColumn.flag)) {
                mWebView.loadUrl(mColumn.zhiBojianUrl);
            }
        }
    }

        private class ZhiBoJianWebViewClient extends WVWebViewClient {

            public ZhiBoJianWebViewClient(Context context) {
                super(context);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingMaskLayout();
            }

            /**
             * Every navigation inside the page goes through Nav with the column id attached, and
             * Nav's result decides whether the web view skips its own load.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_from_native", true);
                bundle.putLong("key_column_id", mColumn.id);
                return Nav.from(getFrame())
                        .d()
                        .a(bundle)
                        .b(url);
            }
        }

    @Override
    public void onDestroy() {
        if (mActivity != null) {
            mActivity = null;
        }

        if (mListener != null) {
            mListener = null;
        }

        if (mWebViewClient != null) {
            mWebViewClient = null;
        }

        if (mWebView != null) {
            // destroy is called before the reference is dropped so the web view releases its
            // resources.
            mWebView.destroy();
            mWebView = null;
        }

        if (mWebViewContainer != null) {
            // TODO 移除handler，listener等对象
            mWebViewContainer = null;
        }

        super.onDestroy();
    }

}
