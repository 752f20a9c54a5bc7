/*
 * Base fragment owning a WindVane web view built from its argument Bundle: onCreateView reads
 * PARAMS, URL and DATA and creates a HybridViewLayout once, and the lifecycle methods pause,
 * resume and destroy that layout's web view. getWebView returns the view only while
 * mIsWebViewAvailable is true, and reload, onBackPressed and onActivityResult all go through it,
 * so they do nothing once the view is destroyed.
 */
package com.taobao.leopard.component.hybrid;

import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.webview.ParamsParcelable;
import android.taobao.windvane.webview.WVWebView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.leopard.R;
import com.taobao.leopard.activity.BaseLazyFragment;

public class WebViewFragment extends BaseLazyFragment {
    private static final String TAG = WebViewFragment.class.getSimpleName();
    /**
     * Tag key under which the web view stores its owning fragment.
     */
    public static final int PARENT_FRAGMENT = R.id.tag_parent_fragment;

    protected String url = null;
    protected byte[] postData = null;
    protected WVWebView mWebView;
    protected HybridViewLayout mViewLayout;
    /**
     * True from the first layout build until onDestroyView or onDestroy.
     */
    protected boolean mIsWebViewAvailable = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Built only on the first call; later calls return the existing layout, and with no
        // arguments and no layout the result is null.
        if (bundle != null && mViewLayout == null) {
            ParamsParcelable params = bundle.getParcelable("PARAMS");
            url = bundle.getString("URL");
            postData = bundle.getByteArray("DATA");
            mViewLayout = new HybridViewLayout(getActivity());
            mViewLayout.init(params);
            mWebView = mViewLayout.getWebview();
            mWebView.setTag(PARENT_FRAGMENT, this);
            mIsWebViewAvailable = true;
        }
        return mViewLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // The web view resumes before the fragment's own resume and pauses before its own pause.
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mIsWebViewAvailable = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mViewLayout != null) {
            // Destroys the layout and its web view; afterwards getWebView returns null.
            mViewLayout.destroy();
            mViewLayout = null;
            mIsWebViewAvailable = false;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        WVWebView wvPluginWebView = getWebView();
        if (wvPluginWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onLazyProcess() {

    }

    public void reload(String newUrl) {
        WVWebView wvPluginWebView = getWebView();
        if (wvPluginWebView != null) {
            // A null or empty newUrl reloads the current url; any other value is loaded and
            // becomes the current url, so a later reload("") loads it again.
            if (newUrl != null && !newUrl.equals("")) {
                mWebView.loadUrl(newUrl);
                url = newUrl;
            } else {
                mWebView.loadUrl(url);
            }
        }
    }

    public boolean onBackPressed() {
        WVWebView wvPluginWebView = getWebView();
        boolean handled = false;
        // Returns true only when the web view had history to go back to, which tells the activity
        // to skip its default back handling.
        if (wvPluginWebView != null && wvPluginWebView.canGoBack()) {
            wvPluginWebView.goBack();
            handled = true;
        }
        return handled;
    }

    public WVWebView getWebView() {
        return mIsWebViewAvailable ? mWebView : null;
    }

}
