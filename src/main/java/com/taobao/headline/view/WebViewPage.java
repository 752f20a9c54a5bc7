/*
 * Fragment that shows a live-room web page taken from the column passed to newInstance. The page
 * is loaded only after the activity is created and the fragment is visible to the user; onLoad
 * then loads it once per created view. Live-room login and logout calls follow visibility and the
 * resume and pause lifecycle, and Config.sZhiBoJianLogin decides whether each call is made. Links
 * the page tries to open are handed to Nav instead of loading in the web view.
 */
package com.taobao.headline.view;

import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.nav.Nav;
import com.taobao.android.headline.common.ui.fragment.lce.LCEFragment;
import com.taobao.headline.R;
import com.taobao.android.headline.home.home.FeedColumnStatusWrapper;
import com.taobao.headline.model.business.mtop.LiveRoomService;
import com.taobao.headline.utils.Config;
import com.uc.webview.export.WebView;

public class WebViewPage extends LCEFragment {
    private static final String LIVE_SHOW_ROOM_COLUMN = "live_show_room_column";

    private FeedColumnStatusWrapper mColumn;
    WVUCWebView mWebView;

    /**
     * The column travels as a Parcelable argument so it is restored with the fragment; onCreate
     * reads it back.
     */
    public static WebViewPage newInstance(FeedColumnStatusWrapper column) {
        WebViewPage page = new WebViewPage();
        Bundle bundle = new Bundle();
        bundle.putParcelable(LIVE_SHOW_ROOM_COLUMN, column);
        page.setArguments(bundle);
        return page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mColumn = args.getParcelable(LIVE_SHOW_ROOM_COLUMN);
    }

    @Override
    public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bundle_live_room, container, false);
        WVUCWebView.initUCLIb(getActivity());
        // A web view kept from an earlier view creation is destroyed, and mHasLoadData is reset so
        // onLoad loads the page into the new view.
        if (mWebView != null) {
            mWebView.destroy();
        }
        mHasLoadData = false;
        mWebView = (WVUCWebView) view.findViewById(R.id.wv_live_show_room_h5);
        mWebView.setWebViewClient(new WVUCWebViewClient(getActivity()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingMaskLayout();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every URL the page navigates to is handed to Nav, and its result decides whether
                // the web view itself skips loading.
                return Nav.from(getActivity()).skipPreprocess().toUri(url);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mInited marks that the view exists, so lazyLoadData and setUserVisibleHint can reach
        // mWebView.
        mInited = true;
        showLoadingMaskLayout();

        lazyLoadData();
    }

    private boolean mInited;
    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        lazyLoadData();
        // Hiding the fragment after setup runs the live-room logout; becoming visible runs login
        // through lazyLoadData.
        if (mInited && !isVisibleToUser) {
            logout();
        }
    }

    private void lazyLoadData() {
        // Both conditions must hold, whichever of onActivityCreated or setUserVisibleHint comes
        // last triggers the load.
        if (mInited && isVisibleToUser) {
            login();
            onLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login and logout here follow resume and pause only while this page is the visible one,
        // which keeps hidden pages from touching the live-room session.
        if (isVisibleToUser) {
            login();
        }
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (isVisibleToUser) {
            logout();
        }
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    private boolean mHasLoadData = false;

    @Override
    protected void onLoad() {
        // The page loads once per created view. An empty h5Url shows the no-content panel
        // instead of a blank page.
        if (!mHasLoadData) {
            mHasLoadData = true;
            if(TextUtils.isEmpty(mColumn.h5Url)){
                hideLoadingMaskLayout();
                showNoContentPanel();
            }else {
                mWebView.loadUrl(mColumn.h5Url);
            }
        }
    }

    private void logout() {
        // Logout is sent only when the shared flag says a live-room session exists.
        if (Config.sZhiBoJianLogin) {
            LiveRoomService service = new LiveRoomService();
            service.logoutLiveRoom();
        }
    }

    private void login() {
        // Login is sent only for columns with bindAccess set and while the shared flag shows no
        // live-room session, using the column id as text.
        if (mColumn.bindAccess && !Config.sZhiBoJianLogin) {
            LiveRoomService service = new LiveRoomService();
            service.loginLiveRoom(String.valueOf(mColumn.id));
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed and cleared here so the shown mWebView checks in onResume and
        // onPause skip a destroyed view.
        if(mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
