/*
 * Builds the web view area for a hybrid page, optionally wrapped in a pull-to-refresh container,
 * then runs the inherited WindVane controller setup. init builds it once; enablePullScroll and
 * onRefreshComplete act on the refresh wrapper and do nothing when the page was built without pull
 * refresh.
 */
package com.taobao.leopard.component.hybrid;

import android.content.Context;
import android.taobao.windvane.webview.ParamsParcelable;
import android.taobao.windvane.webview.WVViewController;
import android.taobao.windvane.webview.WVWebView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

// 仿造WVViewController 自定义一个ViewLayout 启用PullRefresh
public class HybridViewLayout extends WVViewController {
    protected PullToRefreshWebView pullWebView;

    public HybridViewLayout(Context context) {
        super(context);
    }

    public HybridViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HybridViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(ParamsParcelable paramsParcelable) {
        // isInited is set at the end of initViewWithPtr, so repeated init calls leave the first
        // layout untouched.
        if (!isInited) {
            initViewWithPtr(paramsParcelable);
        }
    }

    private void initViewWithPtr(ParamsParcelable paramsParcelable) {
        setOrientation(LinearLayout.VERTICAL);
        // A null parameter set is replaced by a default one, so the build still goes ahead.
        if (paramsParcelable == null) {
            paramsParcelable = new ParamsParcelable();
        }

        View webviewParent;
        if (paramsParcelable.isSupportPullRefresh()) {
            // Created DISABLED and then switched to PULL_FROM_START, so only a downward pull from
            // the top starts a refresh; the page can still scroll while refreshing, and mWebView
            // is the web view inside the wrapper.
            pullWebView = new PullToRefreshWebView(mContext, PullToRefreshBase.Mode.DISABLED, PullToRefreshBase.AnimationStyle.FLIP);
            pullWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            pullWebView.setScrollingWhileRefreshingEnabled(true);
            webviewParent = pullWebView;
            mWebView = pullWebView.getRefreshableView();
        } else {
            RelativeLayout tempWebview = new RelativeLayout(mContext);
            mWebView = new WVWebView(mContext);
            tempWebview.addView(mWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            webviewParent = tempWebview;
        }
        // Zero height with weight 1 makes the wrapper fill all vertical space left in this
        // vertical layout.
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0 /* 0dp */);
        weight.weight = 1.f;
        webviewParent.setLayoutParams(weight);

        addView(webviewParent);
        super.initWithParams(paramsParcelable);
        isInited = true;
    }

    public void enablePullScroll(boolean needed) {
        if (pullWebView != null) {
            // MANUAL_REFRESH_ONLY turns off the pull gesture but still allows a refresh started
            // from code.
            pullWebView.setMode(needed ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        }
    }

    public void onRefreshComplete() {
        if (pullWebView != null) {
            pullWebView.onRefreshComplete();
        }
    }
}
