/*
 * Shows a column's H5 page in a WebView and binds or unbinds a live room around it. The column
 * comes from the arguments set by newInstance. The page loads only after onActivityCreated has run
 * and while the fragment is visible to the user, and at most once per created view. Pausing or
 * becoming invisible unbinds, and resuming while visible binds again. AppConstants.sZhiBoJianLogin
 * and the column's bindAccess flag guard both steps.
 */
package com.taobao.headline.ui;

import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Column;
import com.taobao.headline.business.mtop.LiveRoomService;
import com.taobao.headline.util.AppConstants;

public class WebViewPage extends APage {

    WVUCWebView mWebView;

    private static final String LIVE_SHOW_ROOM_COLUMN = "live_show_room_column";

    /**
     * Set in onActivityCreated; setUserVisibleHint can arrive earlier and must not load or unbind
     * before then.
     */
    private boolean mInited;

    private Column mColumn;

    private boolean mHasLoadData;

    /**
     * Arguments are kept across recreation, so onCreate can always read the column back.
     */
    public static WebViewPage newInstance(Column column) {
        WebViewPage f = new WebViewPage();
        Bundle args = new Bundle();
        args.putParcelable(LIVE_SHOW_ROOM_COLUMN, column);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mColumn = getArguments().getParcelable(
                LIVE_SHOW_ROOM_COLUMN);
    }

    @Override
    public void onCreateViewDelegate(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.headline_live_room, container, true);
        WVUCWebView.initUCLIb(getActivity());
        // Destroys any web view left from a previous view and resets the load flag, so the new
        // view loads the URL again.
        if (mWebView != null) {
            mWebView.destroy();
        }
        mHasLoadData = false;
        mWebView = (WVUCWebView) rootView.findViewById(R.id.wv_live_show_room_h5);
        mWebView.setWebViewClient(new LiveWebViewClient(this, getActivity()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mInited = true;
        showLoadingMaskLayout();
        lazyLoadData();
    }

    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        lazyLoadData();
        if (mInited && !isVisibleToUser) {
            logout();
        }
    }

    private void lazyLoadData() {
        if (mInited && isVisibleToUser) {
            login();
            onLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser) {
            login();
        }
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        // Unbinds only when the page was visible, matching onResume, which binds only then.
        if (isVisibleToUser) {
            logout();
        }
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onLoad() {
        // Load at most once per created view. An empty URL shows the no-content panel instead.
        if (!mHasLoadData) {
            mHasLoadData = true;
            if (TextUtils.isEmpty(mColumn.h5Url)) {
                hideLoadingMaskLayout();
                showNoContentPanel();
            } else {
                mWebView.loadUrl(mColumn.h5Url);
            }
        }
    }

    private void logout() {
        // Unbinds only while sZhiBoJianLogin is set.
        if (AppConstants.sZhiBoJianLogin) {
            new LiveRoomService().unbindLiveRoom();
        }
    }

    private void login() {
        // Binds with the column id only for a column with bindAccess, and only while
        // sZhiBoJianLogin is not set.
        if (mColumn.bindAccess && !AppConstants.sZhiBoJianLogin) {
            new LiveRoomService().bindLiveRoom(String.valueOf(mColumn.id));
        }
    }

    @Override
    public void onDestroy() {
        // The field is cleared after destroying, so no later call reaches a destroyed web view.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

}
