/*
 * Shows one feed column as a pull-to-refresh list, optionally headed by up to ten sub-tab labels
 * that choose which sub-menu the server returns. Refresh and load-more requests go through
 * IANHomeService. Each request gets its own callback wrapper that records whether it was a refresh
 * before passing the response to onSuccess, which then replaces or appends adapter data. The
 * filtered first page of a successful refresh is saved in FirstPageRecycler under a key built from
 * the column id and the sub-tab name's hash, and initData reads it back into the list. The chosen
 * sub-tab index and name are carried across recreation through the saved instance state.
 */
package com.taobao.android.headline.home.tab;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.handmark.pulltorefresh.library.base.PullToRefreshBase;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.home.ColumnDataResp;
import com.taobao.android.headline.home.home.FeedColumnStatusWrapper;
import com.taobao.android.headline.home.home.RecyclerViewFragment;
import com.taobao.android.headline.home.mtop.IANHomeService;
import com.taobao.android.headline.home.mtop.LastTimestampStore;
import com.taobao.android.headline.home.util.FeedDataFilter;
import com.taobao.android.headline.home.util.FirstPageRecycler;
import com.taobao.android.headline.home.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class GeneralFragment extends RecyclerViewFragment implements View.OnClickListener, IANCallback<ColumnDataResp> {

    private static final String SAVE_STATE_KEY_SUB_MENU_POSITION = "mSelectTabPosition";
    private static final String SAVE_STATE_KEY_SUB_MENU_NAME = "mSelectSubTabName";
    /**
     * Cache keys take the form "column_id_" + column id + this prefix + sub-tab name hash; for
     * example, column 7 gives "column_id_7_sub_menu_" followed by the hash digits.
     */
    private static final String CACHE_KEY_SUB_MENU_PREFIX = "_sub_menu_";

    /**
     * Index of the highlighted sub-tab; it is also the value stored as each label's tag, so it
     * indexes mTextViews directly.
     */
    private int mSelectTabPosition;
    private String mSelectSubTabName;
    /**
     * Sized 5 or 10 to match the one or two label rows of the header layout.
     */
    private TextView[] mTextViews;

    private IANHomeService service;
    private View view;
    /**
     * Written by onRefresh and onLoadMore, then written again by the per-request callback just
     * before onSuccess reads it.
     */
    private boolean mIsRefresh;
    /**
     * 记录请求的是那些订阅的Feed
     */
    private String mFeedIds;

    /**
     * The column goes into the fragment arguments under "Column", which Android keeps across
     * fragment recreation.
     */
    public static GeneralFragment newInstance(FeedColumnStatusWrapper column) {
        GeneralFragment page = new GeneralFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("Column", column);
        page.setArguments(bundle);

        return page;
    }

    @Override
    protected void onRestoreDataAfterOnCreate(Bundle savedInstanceState) {
        super.onRestoreDataAfterOnCreate(savedInstanceState);
        if (null != savedInstanceState) {
            mSelectTabPosition = savedInstanceState.getInt(SAVE_STATE_KEY_SUB_MENU_POSITION, 0);
            // Runs only on recreation; a missing name falls back to the column's first sub-menu
            // entry, or to null when there is none.
            mSelectSubTabName = savedInstanceState.getString(SAVE_STATE_KEY_SUB_MENU_NAME, getDefaultFirstSubMenu(mColumn));
        }
    }

    private String getDefaultFirstSubMenu(FeedColumnStatusWrapper column) {
        String name = null;
        if (null != column && null != column.subMenu && column.subMenu.size() > 0) {
            name = column.subMenu.get(0);
        }
        return name;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_STATE_KEY_SUB_MENU_POSITION, mSelectTabPosition);
        outState.putString(SAVE_STATE_KEY_SUB_MENU_NAME, mSelectSubTabName);
    }

    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateViewDelegate(inflater, container, savedInstanceState);
        setUpSubTabs(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        List<Feed> feeds = null;
        FirstPageRecycler recycler = FirstPageRecycler.getInstance(getActivity());
        // Reads the cached first page only when a sub-tab name is set. The long hash is
        // concatenated as decimal digits, so the key equals the one written in onSuccess.
        if (null != recycler && null != mSelectSubTabName && !mSelectSubTabName.isEmpty()) {
            long hashCode = mSelectSubTabName.hashCode();
            feeds = recycler.get("column_id_" + mColumnId + CACHE_KEY_SUB_MENU_PREFIX + hashCode);
            recycler.release();
        }

        // The cached list must be a non-empty ArrayList; it is filtered for supported feeds before
        // resetData.
        if (null != feeds && !feeds.isEmpty() && feeds instanceof ArrayList) {
            feeds = FeedDataFilter.filterSupportedFeed(feeds);
            mAdapter.resetData((ArrayList<Feed>) feeds);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Cursor for load-more: the publishId of the last item currently shown, or 0 when the adapter
     * is missing or empty.
     */
    private long getLastPublishId() {
        long publishId = 0L;
        if (null != mAdapter) {
            List<Feed> datas = mAdapter.getData();
            if (null != datas && !datas.isEmpty()) {
                publishId = datas.get(datas.size() - 1).publishId;
            }
        }
        return publishId;
    }

    private void setUpSubTabs(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is added only when the column has at least one sub-menu entry; it then
        // becomes a refresh header view, and the pull area's start color is set to light grey.
        if (null != mColumn && null != mColumn.subMenu && mColumn.subMenu.size() > 0) {

            // let's add a header
            View header = inflater.inflate(getSubMenuResId(), mRecyclerView, false);
            initSubTabs(header);
            header.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            mRecyclerViewContainer.addRefreshHeaderView(header);
            changerPullToRefreshBackgroundColor(true, 0xffeeeeee);
        }
    }

    /**
     * Sets the refresh container's starting background color; nothing happens while the container
     * is null.
     */
    protected void changerPullToRefreshBackgroundColor(boolean isForeground, int color) {
        if(null != mRecyclerViewContainer){
            mRecyclerViewContainer.setStartBackgroundColor(color);
        }
    }

    protected int getSubMenuResId() {
        return R.layout.sub_menu_header;
    }

    private void initSubTabs(View root) {
        List<String> subTabs = mColumn.subMenu;
        // Labels past the tenth are never shown. Seven sub-tabs give an array of 10 with both rows
        // bound, and slots 7 to 9 turn invisible; three sub-tabs give an array of 5, the second
        // row is gone, and slots 3 and 4 turn invisible.
        int subTabSize = Math.min(subTabs.size(), 10);

        mTextViews = new TextView[(subTabSize <= 5) ? 5 : 10];
        // 最多两行，每行5个子tab
        mTextViews[0] = (TextView) root.findViewById(R.id.headline_column_submenu_line00);
        mTextViews[1] = (TextView) root.findViewById(R.id.headline_column_submenu_line01);
        mTextViews[2] = (TextView) root.findViewById(R.id.headline_column_submenu_line02);
        mTextViews[3] = (TextView) root.findViewById(R.id.headline_column_submenu_line03);
        mTextViews[4] = (TextView) root.findViewById(R.id.headline_column_submenu_line04);
        if (subTabSize <= 5) {
            root.findViewById(R.id.submenu_line2).setVisibility(View.GONE);
        } else {
            mTextViews[5] = (TextView) root.findViewById(R.id.headline_column_submenu_line10);
            mTextViews[6] = (TextView) root.findViewById(R.id.headline_column_submenu_line11);
            mTextViews[7] = (TextView) root.findViewById(R.id.headline_column_submenu_line12);
            mTextViews[8] = (TextView) root.findViewById(R.id.headline_column_submenu_line13);
            mTextViews[9] = (TextView) root.findViewById(R.id.headline_column_submenu_line14);
        }

        for (int i = 0; i < subTabSize; i++) {
            mTextViews[i].setText(subTabs.get(i));
            mTextViews[i].setOnClickListener(this);
            mTextViews[i].setTag(i);
        }
        // 设置默认选中
        if (mSelectTabPosition < subTabSize) {
            mTextViews[mSelectTabPosition].setSelected(true);
        }

        // On a fresh start the first sub-menu name is chosen, matching index 0.
        if (TextUtils.isEmpty(mSelectSubTabName)) {
            mSelectSubTabName = subTabs.get(0);
        }

        //在其后的子tab置为看不见
        for (int i = subTabSize; i < mTextViews.length; i++) {
            mTextViews[i].setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in initSubTabs is the label's index; tapping the label that is already
        // selected does nothing.
        TextView view = (TextView) v;
        Integer newSelectPos = (Integer) view.getTag();
        if (mSelectTabPosition != newSelectPos) {
            mTextViews[mSelectTabPosition].setSelected(false);
            mTextViews[newSelectPos].setSelected(true);
            mSelectTabPosition = newSelectPos;
            mSelectSubTabName = view.getText().toString();
            // 子标题切换时，显示当前Tab的列表数据
            showLoadingMaskLayout();
            onRefresh();

            TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-Tab2", "tab_id=" + mColumnId, "tab2_id=" + (TextUtils.isEmpty(mSelectSubTabName) ? "null" : mSelectSubTabName));
        }
    }

    @Override
    protected void onRefresh() {
        // A single flag tells onSuccess whether to replace or append. Each request's callback
        // sets it before its own response is handled.
        mIsRefresh = true;
        if (null == service) {
            service = HomeService.create(IANHomeService.class);
        }
        // action comes from the base class. Asks for the first page: cursor 0, mFeedIds, the
        // selected sub-tab and the last query timestamp stored for this column.
        service.queryColumnData(MTopUtil.getMtopKeyApp(),
                MTopUtil.getFeedListVersion(),
                MTopUtil.getUserType(),
                mColumnId,
                action,
                0L,
                mFeedIds,
                mSelectSubTabName,
                LastTimestampStore.instance(getContext()).getLastQueryTimestamp(mColumnId),
                newCallback(true));
    }

    @Override
    protected void onLoadMore() {
        mIsRefresh = false;
        if (null == service) {
            service = HomeService.create(IANHomeService.class);
        }
        // Load-more asks with action 3 and the last shown publishId as its cursor, and sends no
        // feed ids.
        service.queryColumnData(MTopUtil.getMtopKeyApp(),
                MTopUtil.getFeedListVersion(),
                MTopUtil.getUserType(),
                mColumnId,
                3,
                getLastPublishId(),
                null,
                mSelectSubTabName,
                LastTimestampStore.instance(getContext()).getLastQueryTimestamp(mColumnId),
                newCallback(false));
    }

    @Override
    public void onSuccess(ANResponse orgData, ANRequest annotation, ColumnDataResp data) {
        // NOTE guard against NPE
        if (null != mAdapter && null != mRecyclerView) {
            if (null != data) {
                // The server timestamp is stored even when the page holds no feeds, so the next
                // query sends it.
                LastTimestampStore.instance(getContext()).saveLastQueryTimestamp(mColumnId, data.timestamp);
                ArrayList<Feed> dataNew = FeedDataFilter.filterSupportedFeed(data.feeds);
                if (Utils.isEmpty(dataNew)) {
                    // An empty refresh clears the list and shows the no-content panel; an empty
                    // load-more leaves the shown items as they are.
                    if (mIsRefresh) {
                        mAdapter.clearInternalData();
                        mAdapter.notifyDataSetChanged();
                        if (mRecyclerView.getVisibility() != View.VISIBLE) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                        showNoContentPanel();
                    }
                } else {
                    if (mIsRefresh) {
                        if (null != mSelectSubTabName && !mSelectSubTabName.isEmpty()) {
                            long hashCode = mSelectSubTabName.hashCode();
                            FirstPageRecycler recycler = FirstPageRecycler.getInstance(getActivity());
                            recycler.saveAsynchronous("column_id_" + mColumnId + CACHE_KEY_SUB_MENU_PREFIX + hashCode, dataNew, null);
                            recycler.release();
                        } else {
                            FirstPageRecycler recycler = FirstPageRecycler.getInstance(getActivity());
                            recycler.saveAsynchronous("column_id_" + mColumnId, dataNew, null);
                            recycler.release();
                        }
                        mAdapter.resetData(dataNew);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // The inserted range starts after the header views and the existing items;
                        // one sub-tab header and 20 items give startPos 21.
                        int startPos = mRecyclerViewContainer.getHeadersCount() + mAdapter.getItemCount();
                        mAdapter.appendData(dataNew);
                        mAdapter.notifyItemRangeInserted(startPos, dataNew.size());
                    }
                    if (mRecyclerView.getVisibility() != View.VISIBLE) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
                showTips(data.tips, data.refreshBgColor);
                // hasMore is judged on the unfiltered feeds, so a page whose feeds were all
                // filtered out still allows another load-more.
                if (!Utils.isEmpty(data.feeds)) {
                    hasMore = true;
                    mRecyclerViewContainer.setDisableEndLoadingStateChange(false, "");
                } else {
                    hasMore = false;
                    mRecyclerViewContainer.setDisableEndLoadingStateChange(true, Utils.getResourcesString(getContext(), R.string.subscribe_not_has_more));
                }
            }

            loadWindUp();
        }
        // Reset even when the view is gone, so the refresh end event is posted in both branches.
        isPullDownRefreshing = false;
        postRefreshEndEvent();
    }

    @Override
    public void onError(ANResponse data, ANRequest annotation, int errCode) {
        if (null != mAdapter) {
            loadWindUp();

            // An empty list gets the full error view; otherwise the shown items stay and a short
            // toast reports the network problem.
            if (mAdapter.isEmpty()) {
                showErrorView(errCode);
            } else {
                Toast.makeText(getActivity(), "亲，网络状况不好哟~", Toast.LENGTH_SHORT).show();
            }
        }
        isPullDownRefreshing = false;
        postRefreshEndEvent();
    }

    @Override
    public void onCancel() {
        isPullDownRefreshing = false;
        postRefreshEndEvent();
    }

    /**
     * isRefresh is fixed when the request is made, so a load-more reply that arrives after a
     * refresh has started is still appended instead of replacing the list.
     */
    private IANCallback<ColumnDataResp> newCallback(final boolean isRefresh) {
        return new IANCallback<ColumnDataResp>() {
            @Override
            public void onSuccess(ANResponse orgData, ANRequest annotation, ColumnDataResp data) {
                mIsRefresh = isRefresh;
                GeneralFragment.this.onSuccess(orgData, annotation, data);
            }

            @Override
            public void onError(ANResponse data, ANRequest annotation, int errCode) {
                GeneralFragment.this.onError(data, annotation, errCode);
            }

            @Override
            public void onCancel() {
                GeneralFragment.this.onCancel();
            }
        };
    }

    private void loadWindUp() {
        onLoadComplete();
        hideNoContentPanel();
        hideErrorView();
        hideLoadingMaskLayout();
    }

    @Override
    public void onDestroyView() {
        // Cancels outstanding requests through HomeService and drops the service, so a later
        // refresh creates a new one.
        if (null != service) {
            HomeService.cancel(service);
            service = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onPullStartToRefresh(PullToRefreshBase refreshView) {
        super.onPullStartToRefresh(refreshView);
    }

    private void showTips(String tips, String bgColor) {
        // TabUtil turns the server's color string into the tip background, and the text color
        // comes from the context.
        int refreshBackgroundColor = TabUtil.getRefreshBackgroundColor(bgColor);
        int refreshTextColor = TabUtil.getRefreshTextColor(getContext());
        showRefreshTips(tips, refreshBackgroundColor, refreshTextColor);
    }
}
