/*
 * Hosts a web view fragment plus a social bar for one feed page, configured from the BaseDO in its
 * arguments. onViewCreated creates the web view, builds the social bar and asks it to load the
 * feed; the bar's load callback may then load the page URL, set the title and fill the share
 * parameters, depending on the container type. Page starts in the web view are reported to an
 * ISocialFragmentListener, which answers through change() with a BaseDO for the new URL that
 * shows, hides or refreshes the social bar. The share menu item shares whatever the last
 * successful load stored.
 */
package com.taobao.android.headline.broswer.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.broswer.R;
import com.taobao.android.headline.broswer.factory.BaseDO;
import com.taobao.android.headline.broswer.fragment.eventbus.SetActionBarTitleEvent;
import com.taobao.android.headline.broswer.webview.HybridWebViewFragment;
import com.taobao.android.headline.common.fragment.webview.IBaseWVUCWebViewFragmentListener;
import com.taobao.android.headline.common.fragment.webview.filter.BrowserUrlFilter;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.ui.fragment.BaseFragment;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.util.FeedUtil;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.socialbar.HeadlineSocialBar;
import com.taobao.android.headline.socialbar.HeadlineSocialBarListener;
import com.taobao.android.headline.socialbar.HeadlineSocialBarParam;
import com.taobao.android.headline.socialbar.bar.SocailBarShareParam;
import com.taobao.android.headline.socialbar.bar.SocialBar;
import com.taobao.android.headline.socialbar.util.ShareUtil;
import com.uc.webview.export.WebView;

public class SocialFragment extends BaseFragment {
    private HybridWebViewFragment mFragment;//默认是H5的Fragment

    private HeadlineSocialBar mSocialBar;//社交栏
    private ViewGroup mSocialBarParent;//社交栏父控件

    /**
     * Receives page starts; while null they are dropped.
     */
    private ISocialFragmentListener mListener;

    /**
     * Starts false and becomes true on the first change call with a non-null BaseDO; change acts
     * only while it is already true, so that first call does nothing else.
     */
    private boolean mIsFirstLoad = false;//是否是第一次加载
    /**
     * Set by initWebview only when the social bar is shown, and by change on later page starts;
     * onLoadSuccessApp reloads it.
     */
    private String mOriginalUrl;//原始Url

    /**
     * Set only by updateShareParam: true after a non-null feed, false after a load failure; share
     * does nothing while it is false.
     */
    private boolean mCanShare = false;
    private SocailBarShareParam mShareParam = new SocailBarShareParam();


    /**
     * The Bundle must carry the BaseDO under "base", where onViewCreated looks for it.
     */
    public static SocialFragment newInstance(Bundle b){
        SocialFragment f = new SocialFragment();
        f.setArguments(b);
        return f;
    }

    /**
     * Callback for the social bar's feed load. App containers reload mOriginalUrl when asked and
     * refresh the share data; Bundle containers set the title and load the feed's detail URL
     * instead, leaving the share state as it is; other container types are ignored.
     */
    private HeadlineSocialBarListener headlineSocialBarListener = new HeadlineSocialBarListener() {
        @Override
        public void onLoadSuccess(Feed feed, boolean isNeedReloadUrl) {
            int containerType = AppInfoProviderProxy.getContainerType();
            switch (containerType){
                case AppInfoProvider.CONTAINER_TYPE_APP://App容器
                    onLoadSuccessApp(feed,isNeedReloadUrl);
                    break;
                case AppInfoProvider.CONTAINER_TYPE_BUNDLE://Bundle容器
                    onLoadSuccessBundle(feed,isNeedReloadUrl);
                    break;
                default:
                    break;
            }
        }

        public void onLoadFail() {
            updateShareParam(null);
        }

        private void onLoadSuccessApp(Feed feed, boolean isNeedReloadUrl) {
            //需要时重新加载原始URL
            if(isNeedReloadUrl){
                // loadWebViewUrl skips this when mOriginalUrl is still empty.
                loadWebViewUrl(mOriginalUrl);
            }

            updateShareParam(feed);
        }

        private void onLoadSuccessBundle(Feed feed, boolean isNeedReloadUrl) {
            //设置标题并加载详情页URL
            if(isNeedReloadUrl && feed!=null){
                postSetActionBarTitle(feed.title);
                loadWebViewUrl(feed.detailUrl);
            }
        }


    };

    private IBaseWVUCWebViewFragmentListener fragmentListener = new IBaseWVUCWebViewFragmentListener() {
        // Forwarded so the listener can rebuild the page settings for the new URL.
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //通知外部
            notifyOnPageStarted(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // Only App containers take the title from the page; Bundle containers take it from the
            // feed in onLoadSuccessBundle.
            int containerType = AppInfoProviderProxy.getContainerType();
            switch (containerType){
                case AppInfoProvider.CONTAINER_TYPE_APP://App容器
                    postSetActionBarTitle(title);
                    break;
                default:
                    break;
            }
        }

    };

    public void setListener(ISocialFragmentListener listener){
        mListener = listener;
    }

    /* life call methods */
    public void change(BaseDO baseDO) {
        // A null BaseDO is ignored entirely and does not set mIsFirstLoad. From the second
        // non-null call on, the new URL replaces mOriginalUrl and the social bar is shown,
        // refreshed or hidden.
        if (baseDO != null) {
            if (mIsFirstLoad) {
                mOriginalUrl = baseDO.getUrl();
                changeSocialBar(baseDO);
            }
            mIsFirstLoad = true;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.social_fragment, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Saved state is checked first; when it has no "base" entry, the arguments from
        // newInstance are used, and nothing is built when neither holds one.
        BaseDO baseDO = null;
        if (savedInstanceState != null) {
            baseDO = (BaseDO) savedInstanceState.get("base");
        }
        if (baseDO == null) {
            baseDO = (BaseDO) getArguments().get("base");
        }
        // Order matters: initSocialBar must create mSocialBar before updateSocialBar, which skips
        // a null bar. This first update passes true as isNeedReloadUrl, unlike the one in
        // changeSocialBar.
        if (baseDO != null) {
            //初始化WebView
            initWebview(baseDO);
            //初始化社交栏
            initSocialBar(baseDO);
            //更新社交栏
            updateSocialBar(baseDO,true);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy(){
        // The social bar is released before the web view; both helpers do nothing when their part
        // was never built.
        unInitSocialBar();
        unInitWebview();
        super.onDestroy();
    }

    public boolean onBackPressed() {
        // The social bar always sees the back press, but only the web view's answer is returned,
        // which is false when there is no web view.
        boolean bRet = false;

        if (mSocialBar != null) {
            mSocialBar.onBackPressed();
        }
        if (mFragment != null) {
            bRet = mFragment.onBackPressed();
        }
        return bRet;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;

        if (mFragment != null) {
            bRet = mFragment.onKeyDown(keyCode, event);
        }
        return bRet;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled, and it reports true even when share does nothing because
        // mCanShare is false.
        boolean bRet = false;

        int itemId = item.getItemId();
        if (itemId == R.id.headline_menu_share) {
            share();
            bRet = true;
        }

        return bRet;
    }

    /* private methods */
    private void initWebview(BaseDO baseDO) {
        // With a social bar, the web view gets a null Bundle and no URL, and mOriginalUrl is kept
        // for the bar's load callback to load; without one, the URL is passed directly with lazy
        // loading off.
        Bundle bundle = null;
        //如果没有SocialBar，url单独处理
        if (baseDO.isShowSocialBar()) {
            mOriginalUrl = baseDO.getUrl();
        } else {
            bundle = new Bundle();
            bundle.putString("URL", baseDO.getUrl());
            //不做懒加载
            bundle.putBoolean("LAZYLOAD", false);
        }
        mFragment = HybridWebViewFragment.newInstance(bundle);
        mFragment.setListener(fragmentListener);
        //过滤部分url
        BrowserUrlFilter filter = new BrowserUrlFilter(getActivity());
        // The filter is removed again in unInitWebview. The web view goes into the activity's
        // webview_container through the activity's fragment manager rather than a child manager,
        // stays off the back stack, and commit only schedules the transaction.
        mFragment.registerFilter(filter);

        //先不加入回退栈
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.webview_container, mFragment).disallowAddToBackStack().commit();
    }

    private void unInitWebview(){
        // Detaches the listener and filter so the web view no longer calls back into this
        // fragment.
        if(mFragment!=null){
            mFragment.setListener(null);
            mFragment.unRegisterFilter();
            mFragment = null;
        }
    }

    private void changeSocialBar(BaseDO baseDO) {
        boolean bNeedUpdate = false;
        // The bar is shown only for a page that asks for it and has a feed id (-1 means none).
        // Example: a new URL with feedId=7 and no __noBottomBar shows and refreshes the bar, while
        // a URL without feedId hides it.
        if(baseDO.isShowSocialBar() && baseDO.getFeedId()!=-1){
            bNeedUpdate = true;
        }

        // Passes false as isNeedReloadUrl, unlike the initial update in onViewCreated.
        if(bNeedUpdate){
            //需要更新，显示SocialBar
            showSocialBar(true);
            //更新SocialBar
            updateSocialBar(baseDO,false);
        }else{
            //隐藏SocialBar
            showSocialBar(false);
        }
    }


    private void initSocialBar(BaseDO baseDO) {
        SocialBar.SocialBarStyle socialbarStyle;
        // App containers get the white style; every other container type gets the Bundle style.
        if(AppInfoProviderProxy.getContainerType() == AppInfoProvider.CONTAINER_TYPE_APP){
            socialbarStyle = SocialBar.SocialBarStyle.SocialBarStyle_White;
        }else{
            socialbarStyle = SocialBar.SocialBarStyle.SocialBarStyle_Bundle;
        }

        // Both parents are looked up in the activity's layout, not in this fragment's view, so the
        // activity must already contain them.
        mSocialBarParent = (ViewGroup) getActivity().findViewById(R.id.social_bar_root);
        ViewGroup sendParentView = (ViewGroup) getActivity().findViewById(R.id.comment_send_popup_parent);
        mSocialBar = new HeadlineSocialBar();

        HeadlineSocialBarParam hlParam = new HeadlineSocialBarParam();
        hlParam.setSocialBarStyle(socialbarStyle);
        hlParam.setContext(getActivity());
        hlParam.setBarParent(mSocialBarParent);
        hlParam.setSendParent(sendParentView);
        hlParam.setTargetId(baseDO.getFeedId());//初始化ID
        mSocialBar.init(hlParam);
        // Load results from the bar now reach headlineSocialBarListener.
        mSocialBar.register(headlineSocialBarListener);

        // Visibility follows the initial flag even before any load has finished.
        showSocialBar(baseDO.isShowSocialBar());
    }

    private void unInitSocialBar(){
        // Unregisters before unInit and nulls the field, so later calls such as updateSocialBar
        // become no-ops.
        if(mSocialBar!=null){
            mSocialBar.unRegister();
            mSocialBar.unInit();
            mSocialBar = null;
        }
    }

    private void updateSocialBar(BaseDO baseDO, boolean isNeedReloadUrl) {
        // No update happens while the bar is hidden or not yet built. All query parameters of the
        // page URL are passed along as one string built by BaseUtil.parseUriParamsToMapStr.
        if (mSocialBar != null && baseDO.isShowSocialBar()) {
            //解析原始URL里面的参数，传给社交栏
            String externParam = BaseUtil.parseUriParamsToMapStr(baseDO.getUrl());
            mSocialBar.update(baseDO.getFeedId(), externParam,isNeedReloadUrl);
        }
    }

    private void updateShareParam(Feed feed) {
        // mShareParam is reused, so if this feed has no image, the previous feed's picture URL
        // is cleared.
        if (feed != null) {
            mCanShare = true;
            mShareParam.setFeedId(feed.feedId);
            mShareParam.setShareTitle(feed.title);
            // The share text is a fixed prefix followed by the feed title.
            mShareParam.setShareContent("#\u6dd8\u5b9d\u5934\u6761# " + feed.title);

            String sharImage = FeedUtil.getFeedImageUrl(feed);
            if (!TextUtils.isEmpty(sharImage)) {
                // The share image is requested as a 200x200 variant at quality Q50 through
                // ImageUtil.
                String image = ImageUtil.adjustImageQuality(sharImage, "200x200", ImageUtil.Quality.Q50);
                mShareParam.setSharePicUrl(image);
            } else {
                mShareParam.setSharePicUrl(null);
            }
            mShareParam.setShareUrl(feed.detailUrlForShare);
            // 设置分享模板相关参数
            mShareParam.setShareTemplateConfig(FeedUtil.getShareTemplateConfig(feed, getContext()));
        } else {
            // Only the flag is cleared; the previous feed's values stay in mShareParam.
            mCanShare = false;
        }
    }

    private void loadWebViewUrl(String url) {
        // Empty URLs, and calls made before initWebview or after unInitWebview, are ignored.
        if (mFragment != null && !TextUtils.isEmpty(url)) {
            mFragment.loadUrl(url);
        }
    }

    private void postSetActionBarTitle(String title) {
        // Posted as an event; this fragment does not set the title itself.
        SetActionBarTitleEvent event = new SetActionBarTitleEvent();
        event.setTitle(title);
        EventHelper.post(event);
    }

    private void showSocialBar(boolean bShow) {
        // Does nothing before initSocialBar has found the parent; GONE also frees the bar's layout
        // space.
        if (mSocialBarParent != null) {
            if (bShow) {
                mSocialBarParent.setVisibility(View.VISIBLE);
            } else {
                mSocialBarParent.setVisibility(View.GONE);
            }
        }
    }

    private void share() {
        // Silently ignored until updateShareParam has received a feed.
        if (mCanShare) {
            ShareUtil.share(getContext(), mShareParam);
        }
    }


    private void notifyOnPageStarted(String url){
        // Page starts are dropped once the listener has been cleared.
        if(mListener!=null){
            mListener.onPageStarted(url);
        }
    }

}
