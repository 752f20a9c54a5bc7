/*
 * Stand-in for WindVane's web view fragment: a support Fragment whose view is a WVUCWebView,
 * created on first use with the activity's context so that plugins see the activity.
 */
package android.taobao.windvane.extra.uc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WVUCWebViewFragment extends Fragment {

    private WVUCWebView mWebView;

    public WVUCWebView getWebView() {
        if (mWebView == null && getActivity() != null) {
            mWebView = new WVUCWebView(getActivity());
        }
        return mWebView;
    }

    public void setWebViewClient(WVUCWebViewClient client) {
        WVUCWebView webView = getWebView();
        if (webView != null) {
            webView.setWebViewClient(client);
        }
    }

    public void setWebchormeClient(WVUCWebChromeClient client) {
        WVUCWebView webView = getWebView();
        if (webView != null) {
            webView.setWebChromeClient(client);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    /** True when the back key was used to go back in the page history. */
    public boolean onBackPressed() {
        return mWebView != null && mWebView.back();
    }
}
