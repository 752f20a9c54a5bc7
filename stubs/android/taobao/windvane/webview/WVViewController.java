/*
 * Stand-in for WindVane's web view controller (android.taobao.windvane.webview.WVViewController): a
 * vertical LinearLayout that holds a WVWebView filling it. It has no navigation bar or loading view.
 * Subclasses may build their own web view in init and then call initWithParams.
 */
package android.taobao.windvane.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class WVViewController extends LinearLayout {

    protected Context mContext;
    protected WVWebView mWebView;
    protected boolean isInited;

    public WVViewController(Context context) {
        super(context);
        mContext = context;
    }

    public WVViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public WVViewController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /** Builds the web view once; null params take the defaults. */
    public void init(ParamsParcelable params) {
        if (!isInited) {
            setOrientation(VERTICAL);
            mWebView = new WVWebView(mContext);
            addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            initWithParams(params);
            isInited = true;
        }
    }

    /**
     * Applies the params to the web view in place. The params choose the navigation bar and loading
     * view, which this stand-in does not have, so there is nothing to apply.
     */
    protected void initWithParams(ParamsParcelable params) {
    }

    public WVWebView getWebview() {
        return mWebView;
    }

    /** Posts the data to the URL when there is data, else loads the URL; nothing before init. */
    public void loadUrl(String url, byte[] postData) {
        if (mWebView == null || url == null) {
            return;
        }
        if (postData != null) {
            mWebView.postUrl(url, postData);
        } else {
            mWebView.loadUrl(url);
        }
    }

    /** Takes the web view out and destroys it, with its plugins. */
    public void destroy() {
        if (mWebView != null) {
            removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        isInited = false;
    }
}
