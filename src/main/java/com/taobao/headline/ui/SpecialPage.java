/*
 * Shows one column's feed list, with an optional header row of sub-tabs that filter the feed by
 * sub-tab name. Refresh and load-more both ask the remote feed service, which answers through the
 * success and error callbacks on this same object. The mIsRefresh flag, set just before each
 * request, tells onSuccess whether to replace the list or append to it. The selected tab index,
 * the sub-tab name and the paging cursor survive recreation through saved state, falling back to
 * the fragment arguments.
 */
package com.taobao.headline.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Column;
import com.taobao.headline.business.bean.Feed;
import com.taobao.headline.business.feedlist.FeedListResponseData;
import com.taobao.headline.business.mtop.HeadlineService;
import com.taobao.headline.ui.uibean.AFeedUIBean;
import com.taobao.headline.util.FeedUIBeanFactory;
import com.taobao.headline.util.NetworkUtils;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class  SpecialPage extends AListPage implements View.OnClickListener,
        IRemoteBaseListener {

    private Column mColumn;

    private TextView[] mTextViews;

    /**
     * Index into mTextViews of the highlighted sub-tab; 0 by default.
     */
    private int mSelectTabPosition;

    /**
     * Sent as the sub-tab filter on every request; defaults to the first sub-menu entry once the
     * tabs are built.
     */
    private String mSelectSubTabName;

    /**
     * Id of the last feed in the most recent non-empty response; load-more sends it as the paging
     * cursor.
     */
    private String mLastId;

    /**
     * Set just before each request so onSuccess can tell a refresh from a load-more.
     */
    private boolean mIsRefresh;

    private HeadlineService mRemoteService;

    /**
     * The column travels under the "Column" key, which onCreate reads back.
     */
    public static SpecialPage newInstance(Column column) {
        SpecialPage fragment = new SpecialPage();
        Bundle args = new Bundle();
        args.putParcelable("Column", column);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mColumn = (Column) getArguments().getParcelable("Column");
        if (mColumn != null) {
            mColumnId = mColumn.id;
        }
        // On a first creation there is no saved state, so the arguments are read instead; they
        // hold only "Column", which gives tab 0, no sub-tab name and no cursor.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            mSelectTabPosition = savedInstanceState.getInt("mSelectTabPosition", 0);
            mSelectSubTabName = savedInstanceState.getString("mSelectSubTabName");
            mLastId = savedInstanceState.getString("mLastId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mSelectTabPosition", mSelectTabPosition);
        outState.putString("mSelectSubTabName", mSelectSubTabName);
        outState.putString("mLastId", mLastId);
    }

    @Override
    protected void onCreateViewDelegate(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateViewDelegate(inflater, container, savedInstanceState);
        // Runs after the base setup because setUpSubTabs adds its header to mRecyclerView.
        setUpSubTabs();
    }

    private void setUpSubTabs() {
        // Without sub-menus no header is added and mTextViews stays null.
        if (mColumn != null && mColumn.subMenu != null && mColumn.subMenu.length > 0) {
            View headerView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.headline_listview_header, null, false);
            initSubTabs(headerView);
            mRecyclerView.addHeaderView(headerView);
        }
    }

    // At most ten sub-tabs, laid out in one or two rows of five.
    private void initSubTabs(View headerView) {
        String[] subMenu = mColumn.subMenu;
        // For example, 3 entries give 5 slots with the second row gone and slots 3 and 4
        // invisible; 7 give 10 slots with 8 and 9 invisible; 12 use only the first 10.
        int tabsCount = Math.min(subMenu.length, 10);
        int tabCount = tabsCount <= 5 ? 5 : 10;
        mTextViews = new TextView[tabCount];
        mTextViews[0] = (TextView) headerView.findViewById(R.id.headline_column_submenu_line00);
        mTextViews[1] = (TextView) headerView.findViewById(R.id.headline_column_submenu_line01);
        mTextViews[2] = (TextView) headerView.findViewById(R.id.headline_column_submenu_line02);
        mTextViews[3] = (TextView) headerView.findViewById(R.id.headline_column_submenu_line03);
        mTextViews[4] = (TextView) headerView.findViewById(R.id.headline_column_submenu_line04);
        if (tabsCount <= 5) {
            headerView.findViewById(R.id.submenu_line2).setVisibility(View.GONE);
        } else {
            mTextViews[5] = (TextView) headerView.findViewById(R.id.headline_column_submenu_line10);
            mTextViews[6] = (TextView) headerView.findViewById(R.id.headline_column_submenu_line11);
            mTextViews[7] = (TextView) headerView.findViewById(R.id.headline_column_submenu_line12);
            mTextViews[8] = (TextView) headerView.findViewById(R.id.headline_column_submenu_line13);
            mTextViews[9] = (TextView) headerView.findViewById(R.id.headline_column_submenu_line14);
        }
        for (int i = 0; i < tabsCount; i++) {
            mTextViews[i].setText(subMenu[i]);
            mTextViews[i].setOnClickListener(this);
            // The tag carries the index that onClick reads back.
            mTextViews[i].setTag(i);
        }
        // A restored position beyond the current tab count leaves no tab highlighted.
        if (mSelectTabPosition < tabsCount) {
            mTextViews[mSelectTabPosition].setSelected(true);
        }
        // Only fills in a default, so a restored name is kept.
        if (TextUtils.isEmpty(mSelectSubTabName)) {
            mSelectSubTabName = subMenu[0];
        }
        for (int i = tabsCount; i < mTextViews.length; i++) {
            // INVISIBLE, unlike GONE, keeps the unused slots' space in the row.
            mTextViews[i].setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        TextView textView = (TextView) v;
        Integer tab = (Integer) textView.getTag();
        // Clicking the tab that is already selected reloads nothing; only the call below still
        // runs.
        if (mSelectTabPosition != tab) {
            mTextViews[mSelectTabPosition].setSelected(false);
            mTextViews[tab].setSelected(true);
            mSelectTabPosition = tab;
            mSelectSubTabName = textView.getText().toString();
            // The mask stays up until either callback reaches loadWindUp.
            showLoadingMaskLayout();
            onRefresh();
        }
        TBS.a.ctrlClicked(CT.Button, "Tab2",
                new String[]{"tab_id=" + mColumnId, "tab2_id=" + mSelectSubTabName});
    }

    @Override
    protected void onRefresh() {
        mIsRefresh = true;
        if (mRemoteService == null) {
            mRemoteService = new HeadlineService();
        }
        // Passes "0" rather than mLastId so the list starts again from the top.
        mRemoteService.getFeedList(mColumnId, null, mSelectSubTabName, "0", this);
    }

    @Override
    protected void onLoadMore() {
        mIsRefresh = false;
        if (mRemoteService == null) {
            mRemoteService = new HeadlineService();
        }
        // Continues from the cursor; it is null if no page has loaded since creation.
        mRemoteService.getFeedList(mColumnId, null, mSelectSubTabName, mLastId, this);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo data, Object returnClass) {

        // Responses that arrive without an adapter or list view are dropped.
        if (mAdapter == null || mRecyclerView == null) {
            return;
        }

        loadWindUp();
        FeedListResponseData listFeedsResponseData = (FeedListResponseData) data.getData();

        ArrayList<Feed> rspDatas = listFeedsResponseData.feedList;
        // An empty load-more leaves the list as it is; an empty refresh clears it and shows the
        // no-content panel.
        if (NetworkUtils.isEmpty(rspDatas)) {
            if (mIsRefresh) {
                mAdapter.dataList.clear();
                mAdapter.notifyDataSetChanged();
                if (mRecyclerView.getVisibility() != View.VISIBLE) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                showNoContentPanel();
            }
        }
        else {
            // The cursor moves forward only when the response has feeds.
            mLastId = rspDatas.get(rspDatas.size() - 1).id;

            ArrayList<AFeedUIBean> UIBeans = new ArrayList<AFeedUIBean>(
                    rspDatas.size());

            for (Feed story : rspDatas) {
                AFeedUIBean uiBean = FeedUIBeanFactory.convertToUIBean(story);
                UIBeans.add(uiBean);
            }

            // A refresh replaces all rows, while a load-more appends and notifies only the
            // inserted range.
            if (mIsRefresh) {
                mAdapter.setData(UIBeans);
                mAdapter.notifyDataSetChanged();
            }
            else {
                mAdapter.addData(UIBeans);
                mAdapter.notifyItemRangeInserted(mRecyclerView.getTotalCount(), UIBeans.size());
            }

            if (mRecyclerView.getVisibility() != View.VISIBLE) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object returnClass) {
        // System errors are handled in the same way as other errors.
        onError(requestType, response, returnClass);
    }

    @Override
    public void onError(int reqeuestType, MtopResponse response, Object returnClass) {

        if (mAdapter == null) {
            return;
        }

        loadWindUp();
        // The full error view is shown only when nothing is listed; otherwise the current rows
        // stay and a short toast is shown.
        if (mAdapter.isEmpty()) {
            showErrorView();
        }
        else {
            Toast.makeText(getActivity(), "亲，网络状况不好哟~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared cleanup run at the start of every callback: ends the loading state and hides all
     * three overlays before the chosen outcome shows one again.
     */
    private void loadWindUp() {

        onLoadComplete();

        hideNoContentPanel();

        hideErrorView();

        hideLoadingMaskLayout();
    }

    @Override
    public void onDestroyView() {
        if (mRemoteService != null) {
            // Cancels outstanding requests before the view is torn down.
            mRemoteService.cancel();
        }
        super.onDestroyView();
    }
}
