/*
 * Shows one feed column as a pull-to-refresh list, with an optional search header at the top.
 * onRefresh and onLoadMore send a column query through a lazily created service. Each request gets
 * a callback from newCallback, which records whether it was a refresh before handing the response
 * to the fragment's own onSuccess, onError or onCancel. onSuccess stores the server timestamp and
 * filters the feeds, then either replaces the list (caching it as the first page) or appends to
 * it. It also shows tips, scrolls the search bar away once, and updates hasMore. The search URL,
 * hide-search flag and feed ids survive recreation through saved state, and onDestroyView cancels
 * the service.
 */
package com.taobao.android.headline.home.tab;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.handmark.pulltorefresh.library.base.PullToRefreshBase;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.event.RefreshLineEvent;
import com.taobao.android.headline.home.home.ColumnDataResp;
import com.taobao.android.headline.home.home.FeedColumnStatusWrapper;
import com.taobao.android.headline.home.home.RecyclerViewFragment;
import com.taobao.android.headline.home.mtop.IANHomeService;
import com.taobao.android.headline.home.mtop.LastTimestampStore;
import com.taobao.android.headline.home.util.FeedDataFilter;
import com.taobao.android.headline.home.util.FirstPageRecycler;
import com.taobao.android.headline.home.util.UIUtils;
import com.taobao.android.headline.home.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HeadlineFragment extends RecyclerViewFragment implements IANCallback<ColumnDataResp> {

    /**
     * Bundle keys shared by newInstance and onSaveInstanceState; the hide-search key is written
     * only to saved state.
     */
    private static final String HEADLINE_KEY_SEARCH_URL = "Search_Url";
    private static final String HEADLINE_KEY_HIDE_SEARCH = "First_Hide_Search";
    private static final String HEADLINE_KEY_FEEDS_ID = "feeds_id";

    /**
     * Set by each request's own callback just before onSuccess, so onSuccess knows which kind of
     * request answered. Refresh sets true; load-more sets false.
     */
    private boolean mIsRefresh;
    /**
     * Search URL passed in by the caller; getSearchUrl uses it only for the bundle container type.
     */
    private String mSearchUrl;

    /**
     * Feed ids sent unchanged with every column query, for both refresh and load-more.
     */
    private String mFeedIds;

    /**
     * The column parcelable is stored under the literal key "Column", not under one of the
     * constants above.
     */
    public static HeadlineFragment newInstance(FeedColumnStatusWrapper column, String searchUrl, String feedIds) {
        HeadlineFragment hp = new HeadlineFragment();
        Bundle args = new Bundle();
        args.putParcelable("Column", column);
        args.putString(HEADLINE_KEY_SEARCH_URL, searchUrl);
        args.putString(HEADLINE_KEY_FEEDS_ID, feedIds);
        hp.setArguments(args);
        return hp;
    }

    /**
     * True only once the search header was really added. hideSearchBar checks it so it never
     * scrolls the feed when there is no header.
     */
    private boolean mInitSearchSuccess = false;
    /**
     * Restores the three saved values only when a bundle is present; with a null bundle the fields
     * keep their defaults, so mIsHideSearch stays false.
     */
    @Override
    protected void onRestoreDataAfterOnCreate(Bundle savedInstanceState) {
        super.onRestoreDataAfterOnCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mSearchUrl = savedInstanceState.getString(HEADLINE_KEY_SEARCH_URL);
            mIsHideSearch = savedInstanceState.getBoolean(HEADLINE_KEY_HIDE_SEARCH, false);
            mFeedIds = savedInstanceState.getString(HEADLINE_KEY_FEEDS_ID);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The search header is added here; mInitSearchSuccess becomes true only if the header was
        // really added.
        addSearchBar();
    }

    /**
     * Load-more cursor: the publishId of the last feed in the adapter. For feeds with publishIds
     * 105, 98, 91 it returns 91. It returns 0 when there is no adapter or no data, which is the
     * same cursor onRefresh sends.
     */
    private long getLastPublishId() {
        long lastId = 0;
        if (mAdapter != null) {
            List<Feed> adapterData = mAdapter.getData();
            if (adapterData != null && !adapterData.isEmpty()) {
                lastId = adapterData.get(adapterData.size() - 1).publishId;
            }
        }
        return lastId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(HEADLINE_KEY_SEARCH_URL, mSearchUrl);
        outState.putBoolean(HEADLINE_KEY_HIDE_SEARCH, mIsHideSearch);
        outState.putString(HEADLINE_KEY_FEEDS_ID, mFeedIds);
    }

    @Override
    public void onRefresh() {
        // Set before sending; the callback sets it again on success, so if a refresh and a
        // load-more overlap, each response is still handled as its own kind.
        mIsRefresh = true;
        // The service is created on first use and reused until onDestroyView cancels it and clears
        // the field.
        if (service == null) {
            service = HomeService.create(IANHomeService.class);
        }
        // A refresh sends the inherited action type, cursor 0 and the column's stored last query
        // timestamp.
        service.queryColumnData(
                MTopUtil.getMtopKeyApp(),
                MTopUtil.getFeedListVersion(),
                MTopUtil.getUserType(),
                mColumnId,
                action, 0L, mFeedIds, null,
                LastTimestampStore.instance(getContext()).getLastQueryTimestamp(mColumnId),
                newCallback(true));
    }

    @Override
    public void onLoadMore() {
        mIsRefresh = false;
        if (service == null) {
            service = HomeService.create(IANHomeService.class);
        }
        // 3: load-more request type
        service.queryColumnData(
                MTopUtil.getMtopKeyApp(),
                MTopUtil.getFeedListVersion(),
                MTopUtil.getUserType(),
                mColumnId,
                3, getLastPublishId(), mFeedIds, null,
                LastTimestampStore.instance(getContext()).getLastQueryTimestamp(mColumnId),
                newCallback(false));
    }

    @Override
    public void onSuccess(ANResponse orgData, ANRequest annotation, ColumnDataResp data) {
        // If the adapter or list is already gone, the response is dropped and only the pulling
        // flag is reset; no refresh-end event is posted in that case.
        if (mAdapter != null && mRecyclerView != null) {
            // Only a non-empty feed list updates the timestamp and the list contents; a null or
            // empty list leaves the shown items as they are.
            if (data != null && data.feeds != null && !data.feeds.isEmpty()) {
                LastTimestampStore.instance(getContext()).saveLastQueryTimestamp(mColumnId, data.timestamp);
                // Filtering happens after the timestamp is saved, so the filtered list may be
                // shorter than data.feeds, or even empty.
                ArrayList<Feed> feeds = FeedDataFilter.filterSupportedFeed(data.feeds);
                if (mIsRefresh) {

                    // Refreshed pages are cached per column under "column_id_" plus the id, for
                    // example "column_id_12". The recycler is released right after the
                    // asynchronous save is queued.
                    FirstPageRecycler fpr = FirstPageRecycler.getInstance(getActivity());
                    fpr.saveAsynchronous("column_id_" + mColumnId, feeds, null);
                    fpr.release();

                    // resetData replaces every item, so the whole list is notified.
                    mAdapter.resetData(feeds);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Computed before appendData, so it points just past the old items. With 1
                    // search header and 20 feeds, the new feeds are inserted starting at position
                    // 21.
                    int position = mRecyclerViewContainer.getHeadersCount() + mAdapter.getItemCount();
                    mAdapter.appendData(feeds);
                    mAdapter.notifyItemRangeInserted(position, feeds.size());
                }
                showTips(data.tips, data.refreshBgColor);
                // The bar is scrolled away only once; the flag is saved with instance state, so a
                // recreated fragment does not scroll it again.
                if (!mIsHideSearch) {
                    hideSearchBar();
                    mIsHideSearch = true;
                }
            }

            // hasMore follows the unfiltered data.feeds, so a page whose feeds are all filtered
            // out still allows more loading. Null data leaves hasMore unchanged.
            if (data != null) {
                if (!Utils.isEmpty(data.feeds)) {
                    hasMore = true;
                    mRecyclerViewContainer.setDisableEndLoadingStateChange(false, "");
                } else {
                    hasMore = false;
                    mRecyclerViewContainer.setDisableEndLoadingStateChange(true,
                            Utils.getResourcesString(getContext(), R.string.subscribe_not_has_more));
                }
            }
            // Runs even for null or empty data, so loading indicators close and the no-content
            // panel can appear.
            loadWindUp();

            postRefreshEndEvent();
            isPullDownRefreshing = false;
        } else {
            isPullDownRefreshing = false;
        }
    }

    /**
     * With an empty list the error view shows the code. Otherwise only a short toast appears, so
     * the feeds already loaded stay visible.
     */
    @Override
    public void onError(ANResponse data, ANRequest annotation, int errCode) {
        if (mAdapter != null) {
            hideLoadingMaskLayout();
            onLoadComplete();
            if(mAdapter.isEmpty()){
                showErrorView(errCode);
            }else {
                Toast.makeText(getActivity(), "亲，网络状况不好哟~", Toast.LENGTH_SHORT).show();
            }
        }
        isPullDownRefreshing = false;
        postRefreshEndEvent();
    }

    /**
     * A cancelled request only ends the pull state; the list and indicators are left as they are.
     */
    @Override
    public void onCancel() {
        isPullDownRefreshing = false;
        postRefreshEndEvent();
    }

    /**
     * Wraps the fragment's own handlers. Only onSuccess first stores this request's kind in
     * mIsRefresh; errors and cancels are forwarded unchanged.
     */
    private IANCallback<ColumnDataResp> newCallback(final boolean isRefresh) {
        return new IANCallback<ColumnDataResp>() {
            @Override
            public void onSuccess(ANResponse orgData, ANRequest annotation, ColumnDataResp data) {
                mIsRefresh = isRefresh;
                HeadlineFragment.this.onSuccess(orgData, annotation, data);
            }

            @Override
            public void onError(ANResponse data, ANRequest annotation, int errCode) {
                HeadlineFragment.this.onError(data, annotation, errCode);
            }

            @Override
            public void onCancel() {
                HeadlineFragment.this.onCancel();
            }
        };
    }


    /**
     * Ends every loading state, then shows either the list or the no-content panel, depending on
     * whether the adapter is empty after the update.
     */
    private void loadWindUp() {
        if (mAdapter !=null &&  mRecyclerView != null) {
            onLoadComplete();
            hideLoadingMaskLayout();
            hideErrorView();
            if(!mAdapter.isEmpty()) {
                hideNoContentPanel();
                mRecyclerView.setVisibility(View.VISIBLE);
            }else {
                showNoContentPanel();
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    private IANHomeService service;

    /**
     * Cancels pending requests before the views go away; because the field is nulled, a later
     * request builds a new service.
     */
    @Override
    public void onDestroyView() {
        if (service != null) {
            HomeService.cancel(service);
            service = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPullStartToRefresh(PullToRefreshBase refreshView) {
        super.onPullStartToRefresh(refreshView);
    }

    /**
     * Starts a refresh and scrolls to the top at once, without waiting for the response.
     */
    public void onEventMainThread(RefreshLineEvent event) {
        onRefresh();
        scrollToTop();
    }

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startSearch();
        }
    };

    /**
     * The header is added only when a search URL exists for the current container and the layout
     * inflates. It gets RecyclerView layout params with full width and wrapping height.
     */
    private void addSearchBar() {
        if (!TextUtils.isEmpty(getSearchUrl())) {
            View searchView = UIUtil.inflaterViewFromRes(getContext(), R.layout.headline_search_bar, null);
            if (searchView != null) {
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                searchView.setLayoutParams(layoutParams);
                searchView.setOnClickListener(searchClickListener);
                addHeaderView(searchView);
                mInitSearchSuccess = true;
            }
        }
    }
    /**
     * True once the bar has been scrolled away; it is kept across recreation through saved state.
     */
    private boolean mIsHideSearch = false;
    private void scrollToTop() {
        if (mRecyclerViewContainer != null && mRecyclerView != null) {
            mRecyclerViewContainer.getHeadersCount();
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Scrolls the feed up by 39 dp converted to pixels. dip2px of 1 dp gives the pixel density, so
     * at density 3 the scroll is 117 px.
     */
    private void hideSearchBar() {
        if (mInitSearchSuccess && mRecyclerView != null) {
            float density = UIUtils.dip2px(getActivity(), 1.0f);
            mRecyclerView.smoothScrollBy(0, (int) (39f * density));
        }
    }

    /**
     * Records the click, then opens the same URL that made the header appear, without the social
     * bar.
     */
    private void startSearch() {
        TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-Search");
        String url = getSearchUrl();
        NavHelper.navNoSocialBar(getContext(), url);
    }

    /**
     * For the app container the built-in environment URL is used; for the bundle container, the
     * URL passed in. Any other type gives null, so no search header is added.
     */
    private String getSearchUrl() {
        String strRet = null;
        int containerType = AppInfoProviderProxy.getContainerType();
        switch (containerType) {
            case AppInfoProvider.CONTAINER_TYPE_APP:
                strRet = getSearchUrlApp();
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                strRet = mSearchUrl;
                break;
            default:
                break;
        }

        return strRet;
    }

    /**
     * Environment checks run in order daily, pre-release, release, and the first match wins. If
     * none matches the result is null.
     */
    private String getSearchUrlApp() {
        String url = null;
        if (AppInfoProviderProxy.isDaily()) {
            url = "http://daily.search.example/kg/contentSearch4ToutiaoClient/index.html";
        } else if (AppInfoProviderProxy.isPreRelease()) {
            url = "http://pre.search.example/kg/contentSearch4ToutiaoClient/index.html";
        } else if (AppInfoProviderProxy.isRelease()) {
            url = "http://search.example/kg/contentSearch4ToutiaoClient/index.html";
        }

        return url;
    }

    /**
     * The server colour string falls back to a default when it cannot be parsed; the text colour
     * comes from resources.
     */
    private void showTips(String tips, String bgColor) {
        int backgroundColor = TabUtil.getRefreshBackgroundColor(bgColor);
        int textColor = TabUtil.getRefreshTextColor(getContext());
        showRefreshTips(tips, backgroundColor, textColor);
    }

}
