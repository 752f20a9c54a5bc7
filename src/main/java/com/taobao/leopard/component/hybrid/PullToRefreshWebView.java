package com.taobao.leopard.component.hybrid;

import android.content.Context;
import android.taobao.windvane.webview.WVWebView;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A WVWebView that can be pulled to refresh: pulling down past the top reloads the page. The
 * refresh ends when the page reports it (BasePlugin's refreshOk) or has loaded
 * (HybridWebViewFragment's chrome client), both through HybridViewLayout.onRefreshComplete.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WVWebView> {

    public PullToRefreshWebView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getRefreshableView().reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });
    }

    @Override
    protected WVWebView createRefreshableView(Context context, AttributeSet attrs) {
        return new WVWebView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        WVWebView webView = getRefreshableView();
        float contentHeight = webView.getContentHeight() * webView.getResources().getDisplayMetrics().density;
        return webView.getScrollY() >= Math.floor(contentHeight) - webView.getHeight();
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }
}
