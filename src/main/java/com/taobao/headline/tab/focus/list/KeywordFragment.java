/*
 * Concrete keyword grid that loads pages of focus keywords from KeywordService and toggles a
 * keyword's subscription. onRefresh asks for the first page, as an Initialize query the first time
 * and a Refresh query after that, and its callback replaces the adapter's data. onLoadMore asks
 * for the page after the last shown item's publishId, and its callback appends. Both paths end in
 * loadWinUp, which finishes the pull and hides the loading mask. Bus events choose subscribe on or
 * off for a grid position, or force a fresh Initialize load; the on/off callbacks update that
 * item's flag and show a toast.
 */
package com.taobao.headline.tab.focus.list;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.baseui.fragment.listview.TListViewStatusAdapter;
import com.taobao.android.baseui.ocx.errorview.ErrorCodeObject;
import com.taobao.android.nav.Nav;
import com.taobao.headline.model.anynetwork.ANCallbackEx;
import com.taobao.headline.tab.focus.list.entity.FocusKeyword;
import com.taobao.headline.tab.focus.list.entity.KeywordListData;
import com.taobao.headline.tab.focus.list.event.InteractClickEvent;
import com.taobao.headline.tab.focus.list.event.KeywordErrorRefreshEvent;
import com.taobao.headline.tab.focus.list.mtop.KeywordListResponseData;
import com.taobao.headline.tab.focus.list.mtop.KeywordResponseData;
import com.taobao.headline.tab.focus.list.mtop.KeywordService;
import com.taobao.headline.tab.focus.list.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class KeywordFragment extends GridViewFragment {

    /**
     * Chooses the Initialize action for the next onRefresh; cleared after each refresh and set
     * again by an error-refresh event.
     */
    private boolean mIsFirst = true;

    /**
     * Page size sent with every list request.
     */
    private int pageSize = 10;

    @Override
    public TListViewStatusAdapter getAdapter() {

        // Returns null; the grid is driven by mAdapter, set up in the base class.
        return null;
    }

    /**
     * Attaches an empty arguments bundle, so onCreate passes it to the restore hook even on first
     * creation.
     */
    public static KeywordFragment newInstance() {

        KeywordFragment fragment = new KeywordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {

        super.initView(view);
        // Registered after super.initView because that is where the container is assigned;
        // onDestroyView in the base clears it again.
        mGridViewContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Assumes every adapter item is a KeywordListData; any other type makes the cast
                // throw.
                KeywordListData data = (KeywordListData) mAdapter.getItem(position);
                FocusKeyword keyword = data.getKeyword();
                // Taps on items with no keyword or no detail URL do nothing.
                if (keyword != null && keyword.detailUrl != null) {
                    Nav.from(getActivity()).toUri(keyword.detailUrl);
                }
            }
        });

    }

    @Override
    protected void onRefresh() {

        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put(Constants.APP, Constants.HEADLINE_MTOP_APP);
        dataMap.put(Constants.VERSION, Constants.FOCUS_LIST_VERION);
        dataMap.put(Constants.USERTYPE, Constants.DEFAULT_USERTYPE);
        // Example: the automatic first load sends Initialize and a later pull-down sends Refresh,
        // because mIsFirst is cleared right after the first request is sent.
        dataMap.put(Constants.ACTION, mIsFirst ? Constants.QueryAction.Initialize : Constants.QueryAction.Refresh);
        dataMap.put(Constants.PAGRSIZE, pageSize);
        // A fixed publish id of -1, where load more sends the last item's id instead.
        dataMap.put(Constants.PUBLISHID, -1);
        // true makes the callback replace the adapter's data instead of appending to it.
        FocusListANCallback callback = new FocusListANCallback(true);
        KeywordService.get().focusList(dataMap, callback);
        // Cleared right after sending, not on success, so a failed first load is retried as
        // Refresh unless an error-refresh event sets it again.
        mIsFirst = false;
    }

    @Override
    protected void onLoadMore() {

        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put(Constants.APP, Constants.HEADLINE_MTOP_APP);
        dataMap.put(Constants.VERSION, Constants.FOCUS_LIST_VERION);
        dataMap.put(Constants.USERTYPE, Constants.DEFAULT_USERTYPE);
        dataMap.put(Constants.ACTION, Constants.QueryAction.LoadMore);
        dataMap.put(Constants.PAGRSIZE, pageSize);
        // Pages by the last item's publishId, so the adapter must be non-empty and its last item a
        // KeywordListData with a keyword.
        dataMap.put(Constants.PUBLISHID, ((KeywordListData) mAdapter.getItem(mAdapter.getCount() - 1)).getKeyword().publishId);
        FocusListANCallback callback = new FocusListANCallback(false);
        KeywordService.get().focusList(dataMap, callback);
    }

    private class FocusListANCallback implements IANCallback<KeywordListResponseData> {

        private boolean mIsRefresh;

        public FocusListANCallback(boolean isRefresh) {

            mIsRefresh = isRefresh;
        }

        @Override
        public void onSuccess(ANResponse anResponse, ANRequest anRequest, KeywordListResponseData keywordListResponseData) {

            // Skipped entirely once the view is destroyed, which also skips loadWinUp.
            if (mAdapter != null) {
                // An empty or missing list changes no data; the existing items stay and only the
                // loading state ends.
                if (keywordListResponseData != null && keywordListResponseData.keywordList != null
                        && !keywordListResponseData.keywordList.isEmpty()) {
                    if (mIsRefresh) {
                        // Refresh replaces: old items are dropped before the new page is added and
                        // the timestamp is reset.
                        mAdapter.resetData();
                        mAdapter.addKeywords(keywordListResponseData.keywordList, true);
                        mAdapter.resettime(keywordListResponseData.timestamp);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Load more appends the page after the current items.
                        mAdapter.addKeywords(keywordListResponseData.keywordList, false);
                        mAdapter.resettime(keywordListResponseData.timestamp);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                loadWinUp();
            }
        }

        @Override
        public void onError(ANResponse anResponse, ANRequest anRequest, int i) {

            loadWinUp();
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Replaces the items with an error view carrying errCode, and ends both the loading mask and
     * the pull.
     */
    public void showErrorUI(int errCode) {
        if (mAdapter != null) {
            mAdapter.resetData();
            ErrorCodeObject params = new ErrorCodeObject();
            params.setErrorCode(errCode);
            mAdapter.showErrorView(true, params);
            hideLoadingMaskLayout();
            onLoadComplete();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the items with the empty view; unlike showErrorUI, it does not end the mask or the
     * pull.
     */
    public void showEmptyUI() {
        if (mAdapter != null) {
            mAdapter.resetData();
            mAdapter.showEmptyView(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(InteractClickEvent event) {
        // Any type other than Add is treated as a removal.
        if (event.getType() == InteractClickEvent.InteractType.InteractType_Add) {
            subscribeOn(event.getPosition(), event.getKeywordId());
        } else {
            subscribeOff(event.getPosition(), event.getKeywordId());
        }
    }
    
    /**
     * Resets mIsFirst so the retry goes out as an Initialize query and replaces the data.
     */
    public void onEventMainThread(KeywordErrorRefreshEvent event){
        mIsFirst = true;
        onRefresh();
    }

    /**
     * Sends the keyword id; the callback keeps the grid position so it can mark that item on
     * success.
     */
    public void subscribeOn(final int position, long keywordId) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put(Constants.APP, Constants.HEADLINE_MTOP_APP);
        dataMap.put(Constants.VERSION, Constants.FOCUS_LIST_VERION);
        dataMap.put(Constants.USERTYPE, Constants.DEFAULT_USERTYPE);
        dataMap.put(Constants.KEYWORDID, keywordId);
        FocusOnANCallback callback = new FocusOnANCallback(position);
        KeywordService.get().focusOn(dataMap, callback);
    }

    public void subscribeOff(final int position, long keywordId) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put(Constants.APP, Constants.HEADLINE_MTOP_APP);
        dataMap.put(Constants.VERSION, Constants.FOCUS_LIST_VERION);
        dataMap.put(Constants.USERTYPE, Constants.DEFAULT_USERTYPE);
        dataMap.put(Constants.KEYWORDID, keywordId);
        FocusOffANCallback callback = new FocusOffANCallback(position);
        KeywordService.get().focusOff(dataMap, callback);
    }

    /**
     * On success, marks the item at the stored position as subscribed; the position is not checked
     * again, so the item there must still be the one that was tapped.
     */
    private class FocusOnANCallback extends ANCallbackEx<KeywordResponseData> {

        private int position;

        public FocusOnANCallback(int position) {
            this.position = position;
        }

        @Override
        public void onSuccessEx(ANResponse orgData, ANRequest annotation, KeywordResponseData data) {
            if (mAdapter != null) {
                KeywordListData listData = (KeywordListData) mAdapter.getItem(position);
                FocusKeyword keyword = listData.getKeyword();
                if (keyword != null) {
                    keyword.subScribed = true;
                }
                // Redraws the whole grid so the item picks up the new flag.
                mAdapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), "聚焦成功", Toast.LENGTH_LONG).show();
            }
        }


        @Override
        public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
            // The error toast is shown only while the fragment is attached to an activity.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "聚焦失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancelEx() {
        }
    }

    /**
     * Mirror of the on callback that clears the flag and shows its own success toast.
     */
    private class FocusOffANCallback extends ANCallbackEx<KeywordResponseData> {

        private int position;

        public FocusOffANCallback(int position) {
            this.position = position;
        }

        @Override
        public void onSuccessEx(ANResponse orgData, ANRequest annotation, KeywordResponseData data) {
            if (mAdapter != null) {
                KeywordListData listData = (KeywordListData) mAdapter.getItem(position);
                FocusKeyword keyword = listData.getKeyword();
                if (keyword != null) {
                    keyword.subScribed = false;
                }
                mAdapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), "取消聚焦", Toast.LENGTH_LONG).show();
            }
        }


        @Override
        public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "聚焦失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancelEx() {
        }
    }

    /**
     * Common end of both list callbacks: it stops the pull spinner, clears the pull-down guard and
     * hides the loading mask.
     */
    public void loadWinUp() {
        onLoadComplete();
        hideLoadingMaskLayout();
        if (mAdapter == null) {

        }
    }
}
