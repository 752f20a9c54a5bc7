/*
 * Shows a hybrid page described by a HybridParam on top of the generic WebViewFragment. The
 * newInstance variants pack the parameter set, address and post data into the argument Bundle;
 * onCreate restores the HybridParam, onCreateView sets up the action bar and loads the page, and a
 * custom chrome client ends pull refresh when loading reaches 100 and sends reported page titles
 * through mSafeHandler to handleMessage, which may show them in the action bar.
 */
package com.taobao.leopard.component.hybrid;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.webview.ParamsParcelable;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.taobao.leopard.component.SafeHandler;

public class HybridWebViewFragment extends WebViewFragment implements Handler.Callback, AppInterface {

    private static final String TAG = HybridWebViewFragment.class.getSimpleName();

    /**
     * Message code for a page title passed from the chrome client to handleMessage.
     */
    private static final int ON_RECEIVED_TITLE = 100;

    protected ViewGroup mRootView;
    protected HybridParam mControlDO;
    /**
     * Built with this fragment, which implements Handler.Callback for the title messages.
     */
    protected SafeHandler mSafeHandler;

    private WVWebChromeClient mWVWebChromeClient = new WVWebChromeClient() {
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress 100 means the page finished loading, so any running pull-refresh indicator
            // is stopped.
            if (newProgress == 100) {
                mViewLayout.onRefreshComplete();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title goes to handleMessage as a message; once onDestroy has cleared the
            // handler, titles are ignored.
            if (mSafeHandler != null) {
                mSafeHandler.obtainMessage(ON_RECEIVED_TITLE, title).sendToTarget();
            }
        }
    };

    //============================= newInstance ==================================//
    public static HybridWebViewFragment newInstance(Bundle bundle) {
        HybridWebViewFragment webViewFragment = new HybridWebViewFragment();
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    public static HybridWebViewFragment newInstance(ParamsParcelable paramsParcelable, String url, byte[] postData, HybridParam hybridParam) {
        Bundle bundle = new Bundle();
        // These keys must match the ones WebViewFragment.onCreateView reads.
        bundle.putParcelable("PARAMS", paramsParcelable);
        bundle.putString("URL", url);
        bundle.putByteArray("DATA", postData);
        bundle.putSerializable(HybridParam.Tag, hybridParam);
        return newInstance(bundle);
    }

    public static HybridWebViewFragment newInstance(HybridParam hybridParam) {
        HybridWebViewFragment fragment = null;
        // A null HybridParam yields a null fragment; otherwise the page opens with nav bar and
        // loading indicator off, pull refresh on and no post data.
        if (hybridParam != null) {
            ParamsParcelable paramsParcelable = new ParamsParcelable();
            paramsParcelable.setNavBarEnabled(false);
            paramsParcelable.setShowLoading(false);
            paramsParcelable.setSupportPullRefresh(true);
            fragment = newInstance(paramsParcelable, hybridParam.getPageUrl(), null, hybridParam);
        }
        return fragment;
    }

    public static HybridWebViewFragment newInstance(String url) {
        HybridWebViewFragment fragment = null;
        // A null or empty address yields null; otherwise a HybridParam holding only the address is
        // used.
        if (TextUtils.isEmpty(url)) {
            fragment = null;
        } else {
            HybridParam hybridParam = new HybridParam();
            hybridParam.setPageUrl(url);
            fragment = newInstance(hybridParam);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Saved state wins over the arguments, since onSaveInstanceState stores the HybridParam
        // under the same key.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        }
        mControlDO = (HybridParam) bundle.getSerializable(HybridParam.Tag);
        mSafeHandler = new SafeHandler(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds mViewLayout from the arguments, which the steps below rely on.
        super.onCreateView(inflater, container, savedInstanceState);
        updateActionBar();

        mRootView = mViewLayout;

        // Replaces the web view's chrome client so progress and title callbacks reach this
        // fragment.
        mViewLayout.getWebview().setWebChromeClient(mWVWebChromeClient);
        mViewLayout.loadUrl(url, postData);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mViewLayout != null) {
            mViewLayout.loadUrl(url, postData);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(HybridParam.Tag, mControlDO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The title is shown only when the HybridParam has a non-empty one, and the up arrow only when
     * showHomeAsUp is true; with no HybridParam the action bar is left as it is.
     */
    public void updateActionBar() {
        if (mControlDO != null) {
            getActionBar().setDisplayShowHomeEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setDisplayShowTitleEnabled(false);
            if (mControlDO.isShowHomeAsUp()) {
                getActionBar().setDisplayHomeAsUpEnabled(true);
            }
            if (!TextUtils.isEmpty(mControlDO.getTitle())) {
                getActionBar().setDisplayShowTitleEnabled(true);
                getActionBar().setTitle(mControlDO.getTitle());
            }
        }
    }

    @Override
    public void refreshComplete() {
        if (mViewLayout != null) {
            mViewLayout.onRefreshComplete();
        }
    }

    // ============================== Handle Message ========================= //

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ON_RECEIVED_TITLE:
                // The page title is used only if the bar has no title yet and showHomeAsUp is
                // true; for example, a HybridParam titled News keeps News, since the bar title is
                // already non-empty.
                if (TextUtils.isEmpty(getActionBar().getTitle()) && mControlDO.isShowHomeAsUp()) {
                    if (msg.obj != null) {
                        String title = (String) msg.obj;
                        getActionBar().setDisplayShowTitleEnabled(true);
                        getActionBar().setTitle(title);
                    }
                }
                break;
        }
        // Returns false in every case, reporting the message as not handled.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mControlDO != null) {
            mControlDO = null;
        }
        if (mSafeHandler != null) {
            mSafeHandler.destroy();
            mSafeHandler = null;
        }
    }
}
