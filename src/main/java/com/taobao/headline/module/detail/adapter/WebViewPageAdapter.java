/*
 * Backs a list view with exactly one row that shows the feed's web content through a holder stored
 * under a view tag. The three-argument constructor also builds a WebView client. It passes
 * user-initiated loads to Nav and reloads redirects inside the same WebView with its history
 * cleared. When a page finishes inside a CustomBaseActivity, the client hides that activity's
 * loading mask and copies the page title to the APage.
 */
package com.taobao.headline.module.detail.adapter;

import android.content.Context;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;

import com.taobao.android.nav.Nav;
import com.taobao.baseactivity.CustomBaseActivity;
import com.taobao.headline.APage;
import com.taobao.headline.b;
import com.taobao.headline.bean.Feed;
import com.taobao.headline.module.detail.viewholder.d;
import com.taobao.tao.Globals;

@Deprecated
public class WebViewPageAdapter extends BaseAdapter {
    private Context mContext;
    private WVWebViewClient mClient;
    private Feed mFeed;

    /**
     * mClient stays null here, so the holder built in getWebView receives a null client.
     */
    public WebViewPageAdapter(Context context, Feed feed){
        mContext = context;
        mFeed = feed;
    }

    public WebViewPageAdapter(Context context, final APage page, Feed feed){
        mContext = context;
        mFeed = feed;
        mClient = new WVWebViewClient(mContext){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The base class's return value is discarded; only the branch below decides what
                // is returned.
                super.shouldOverrideUrlLoading(webView, url);
                boolean res = false;
                //用户点击时跳转出去
                if( webView.getHitTestResult() != null
                        && webView.getHitTestResult().getType() != WebView.HitTestResult.UNKNOWN_TYPE ){
                    // A hit test result of a known type marks a user-initiated load. The URL goes to Nav,
                    // and its result tells the WebView whether the load was taken over.
                    res = Nav.from(Globals.getApplication()).toUri(url);
                } else {
                    //当WebView请求重定向网页时, getHitTestResult()为null或类型未知,走到这里网页跳转
                    webView.clearHistory();
                    webView.loadUrl(url);
                }
                return res;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

                // The WebView's own context is checked; when it is not a CustomBaseActivity,
                // neither the loading mask nor the title is touched.
                final Context context = webView.getContext();
                if(context instanceof CustomBaseActivity){
                    ((CustomBaseActivity) context).hideloadingMaskLayout();
                    //更新标题栏
                    page.setTitle(webView.getTitle());
                }

            }
        };
    }

    /**
     * 只显示一页
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Every position returns the same feed, since only one row exists.
        return mFeed;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getWebView(position, convertView, parent);
    }

    private View getWebView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView causes inflation and holder creation, so a recycled view is
        // expected to carry a holder under this tag key.
        if(convertView == null){
            convertView = View.inflate(mContext,b.e.headline_item_detail_h5,null);
            d holder = new d(convertView,mClient);
            convertView.setTag(b.d.fivemin_tag_holder, holder);
        }
        d holder = (d) convertView.getTag(b.d.fivemin_tag_holder);
        // Binding runs on every call, for fresh and recycled views alike, so the row always shows
        // mFeed.
        holder.bindView(mFeed, convertView, position);
        return convertView;
    }
}
