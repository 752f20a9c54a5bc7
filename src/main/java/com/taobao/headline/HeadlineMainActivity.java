/*
 * Hosts the headline home screen. It takes a column list either from HeadlineService or from saved
 * state, and turns it into one SlidingTabLayout tab and one ColumnPagerAdapter page per column.
 * Tab taps and pager swipes both go through reachPage, which keeps mCurrSelectedPos and mCurrTabId
 * in step with the visible page. One window-wide ScrollableVideoView overlays the list and follows
 * the tracked item view and the pager's scroll offset. The overlay is torn down whenever the page
 * changes or the tab editor opens. TabEditPage reports the edited column list back through
 * onComplete, which rebuilds the tabs only when the sequence of ids changed.
 */
package com.taobao.headline;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.nav.Nav;
import com.taobao.headline.business.bean.Column;
import com.taobao.headline.business.columnlist.ColumnResponseData;
import com.taobao.headline.business.mtop.HeadlineService;
import com.taobao.headline.business.mtop.LiveRoomService;
import com.taobao.headline.customview.SlidingTabLayout;
import com.taobao.headline.customview.video.ScrollableVideoView;
import com.taobao.headline.ui.AListPage;
import com.taobao.headline.ui.TabEditPage;
import com.taobao.headline.ui.adapter.ColumnPagerAdapter;
import com.taobao.headline.ui.interf.IGetVideoPlayListener;
import com.taobao.headline.ui.interf.VideoController;
import com.taobao.headline.ui.interf.VideoPlayListener;
import com.taobao.headline.util.AppConstants;
import com.taobao.headline.util.FeedStatusCache;
import com.taobao.headline.util.FeedsSetCache;
import com.taobao.headline.util.NetworkUtils;
import com.taobao.headline.util.TimeUtils;
import com.taobao.location.client.TBLocationClient;
import com.taobao.location.common.TBLocationDTO;
import com.taobao.location.common.TBLocationOption;
import com.taobao.login4android.api.Login;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.BaseActivity;
import com.taobao.tao.Globals;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.uikit.extend.component.TBErrorView;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 头条主界面
 *
 */
public class HeadlineMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
                                                                  View.OnClickListener, SlidingTabLayout.OnTabFocusListener, TabEditPage.OnEditCompleteListener,
                                                                  IGetVideoPlayListener, VideoController, IRemoteBaseListener {

    private ViewPager mViewPager;
    private View mLoadingView;
    private ColumnPagerAdapter mPagerAdapter;
    private TBErrorView mNetworkView;
    private SlidingTabLayout mSlidingTabStrip;
    private TabEditPage mTabEditPage;
    private String mFeedIds;
    /**
     * Created lazily by initVideoViews and then reused. destroyVideoView only hides it, while
     * onDestroy releases it and drops the reference.
     */
    ScrollableVideoView mFullVideoView;
    /**
     * 视频播放监听器
     */
    private VideoPlayListener mVideoPlayListener;
    /**
     * Screen width in pixels, refreshed on each initVideoViews call. onPageScrolled uses it to
     * offset the overlay while the user drags back towards the previous page.
     */
    private int mWindowWidth;

    /**
     * Value of the "feedID" query parameter, passed unchanged to the pager adapter with every
     * setData call.
     */
    private String mAnchorFeedId;

    /**
     * Columns currently shown as tabs; null until loaded or restored. onSuccess replaces the list,
     * while onComplete refills the existing list in place.
     */
    private ArrayList<Column> mColumns;
    /**
     * Id of the selected column, first taken from the "columnId" query parameter. It stays 0 when
     * that parameter is missing or not a number.
     */
    int mCurrTabId;
    /**
     * Index of the selected tab and page. In setMenus a value of 0 also means "not resolved yet",
     * so the column matching mCurrTabId may still replace it.
     */
    private int mCurrSelectedPos;
    /**
     * Right padding of a freshly inflated tab item, put back on tabs that show no tag text.
     */
    private int mTabPaddingRight;

    private String mFrom;

    /**
     * 表示添加tab最近一次返回的数据
     */
    private ArrayList<ColumnResponseData.TabDo> mTabEditData;

    /**
     * Created on the first loadData that needs a request, and cancelled in onDestroy.
     */
    private HeadlineService mHeadLineService;

    /**
     * Both urls come from the column response and survive recreation through the saved state. An
     * empty hot url keeps the hot menu item hidden.
     */
    private String mHotUrl;
    private String mSearchUrl;
    /**
     * Null until onCreateOptionsMenu runs, which is why setMenus checks it before showing the
     * item.
     */
    private MenuItem mHotItem;

    @Override
    public Bundle pageUserInfo() {
        Bundle bd = new Bundle();
        Bundle pageinfo = new Bundle();
        bd.putString("pageName", "n_toutiao_home");
        pageinfo.putBundle("ZSUserHelper", bd);
        return pageinfo;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the loaded columns lets the recreated activity skip the column request, because
        // loadData only requests when mColumns is empty.
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("mColumns", mColumns);
        outState.putInt("mCurrSelectedPos", mCurrSelectedPos);
        outState.putString("mHotUrl", mHotUrl);
        outState.putString("mSearchUrl", mSearchUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        parent.setBackgroundColor(0xFFFFFFFF);
        LayoutInflater.from(this).inflate(R.layout.headline_main_activity, parent, true);

        // initView runs first so that loadData finds the loading mask, tab strip and pager in
        // place.
        initView();
        initData();

        // Saved values are applied after initData and before loadData, so a non-empty restored
        // list goes straight to setMenus. mCurrTabId is not saved and comes again from the Uri.
        if (savedInstanceState != null) {
            mColumns = savedInstanceState.getParcelableArrayList("mColumns");
            mCurrSelectedPos = savedInstanceState.getInt("mCurrSelectedPos", 0);
            mHotUrl = savedInstanceState.getString("mHotUrl");
            mSearchUrl = savedInstanceState.getString("mSearchUrl");
        }

        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.headline_main_menu, menu);
        mHotItem = menu.findItem(R.id.headline_menu_hot);
        MenuItemCompat.setShowAsAction(mHotItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        // The menu can be built before the column response arrives. In that case the hot item
        // starts hidden and setMenus shows it once a url is known.
        if (TextUtils.isEmpty(mHotUrl)) {
            mHotItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The "Ranking" click is logged even when there is no hot url to open.
        if (itemId == R.id.headline_menu_hot) {
            if (!TextUtils.isEmpty(mHotUrl)) {
                Nav.from(this).b(mHotUrl);
            }
            TBS.a.ctrlClicked(CT.Button, "Ranking");
            return true;
        } else if (itemId == R.id.headline_menu_contact) {
            Nav.from(this).b("https://events.example/hd/c605.html");
            return true;
        } else if (itemId == R.id.headline_menu_notice) {
            Nav.from(this).b("https://h5.example/headlines/law-article.html");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A video item is still tracked only if destroyVideoView has not run since it was set.
        // Only then is this activity attached again as video controller of the current page.
        if (mItemView != null) {
            initVideoController();
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, "Page_Headline");
        // The "from" query parameter is sent as a page property and may be null.
        HashMap map = new HashMap();
        map.put("from", mFrom);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, map);

    }

    /**
     * List item view the overlay video follows. scrollVideo reads its window position, and
     * destroyVideoView and onDestroy clear it.
     */
    View mItemView;

    @Override
    protected void onPause() {
        // The current AListPage loses its video controller while paused. onResume gives it back
        // only when mItemView is still set.
        if (mPagerAdapter != null) {
            Fragment fragment = mPagerAdapter.getCurrentFragment();
            if (fragment instanceof AListPage) {
                ((AListPage)fragment).setVideoController(null);
            }
        }
        super.onPause();
    }

    private void initView() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.a("");
            actionBar.b(true);
            actionBar.b(R.drawable.headline_logo);
        }

        findViewById(R.id.tab_toggle).setOnClickListener(this);
        mLoadingView = findViewById(R.id.mask_layout);

        mSlidingTabStrip = (SlidingTabLayout) findViewById(R.id.slide_tab_bar);
        mSlidingTabStrip.setTextViewId(R.id.tv);
        mSlidingTabStrip.setOnTabFocusListener(this);

        mViewPager = (ViewPager) findViewById(R.id.vp);

        // After recreation the fragment manager may already hold a TabEditPage under this tag.
        // That fragment gets a transaction applied here and is given the new activity instance as
        // its completion listener.
        mTabEditPage = (TabEditPage)getSupportFragmentManager().findFragmentByTag("TabEditPage");
        if (mTabEditPage != null) {
            getSupportFragmentManager().beginTransaction().b(mTabEditPage).c();
            mTabEditPage.setOnEditComplete(this);
        }
    }

    /**
     * 获取Uri解析出来的参数
     */
    private void initData() {
        // Without a Uri the activity finishes. Otherwise the feed ids, source, anchor feed and
        // initial column id are read from its query parameters.
        Uri data = getIntent().getData();
        if (data == null) {
            finish();
        } else {
            mFeedIds = data.getQueryParameter("feed_ids");
            mFrom = data.getQueryParameter("from");
            mAnchorFeedId = data.getQueryParameter("feedID");
            String columnIdStr = data.getQueryParameter("columnId");
            if (!TextUtils.isEmpty(columnIdStr)) {
                // A columnId that is not a number is only logged, and mCurrTabId keeps its default
                // 0.
                try {
                    mCurrTabId = Integer.valueOf(columnIdStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private void loadData() {
        // A network request is made only when no columns are loaded. Otherwise the restored or
        // current list is drawn straight away.
        if ((mColumns == null || mColumns.size() == 0)) {
            mLoadingView.setVisibility(View.VISIBLE);
            if (mHeadLineService == null) {
                mHeadLineService = new HeadlineService();
            }
            String cityCode = "";
            // The request uses the cached city code, or an empty string when nothing is cached,
            // and does not wait for a new fix.
            TBLocationDTO cacheLocation = TBLocationClient.getCacheLocation();
            if (cacheLocation != null) {
                cityCode = cacheLocation.getCityCode();
                // refresh the location when the cached one is older than half an hour
                if (System.currentTimeMillis() - cacheLocation.getTimeStamp() >= (30 * 60 * 1000)) {
                    initLocation();
                }
            } else {
                initLocation();
            }
            mHeadLineService.requestColumns(false, cityCode, this);
        } else {
            setMenus();
        }
    }

    /**
     * Asks for a fix with a three-second timeout, kilometre accuracy and a half-hour time limit.
     * Looper.myLooper() delivers the callback on the thread that called this method.
     */
    private void initLocation() {
        TBLocationOption option = new TBLocationOption();
        option.setTimeout(TBLocationOption.Timeout.THREE_SECONDS);
        option.setAccuracy(TBLocationOption.Accuracy.KILOMETER);
        option.setTimeLimit(TBLocationOption.TimeLimit.HALF_HOUR);
        option.setDataModel(TBLocationOption.DataModel.DEFAULT);
        TBLocationClient.newInstance(Globals.getApplication())
            .a(option, new MainLocationCallback(this), Looper.myLooper());
    }

    /**
     * 设置Tab和ViewPager
     */
    private void setMenus() {
        if (!TextUtils.isEmpty(mHotUrl) && mHotItem != null) {
            mHotItem.setVisible(true);
        }
        ArrayList<View> views = null;
        // Existing tab views are collected before the strip is cleared and reused in order. New
        // ones are inflated only after the old ones run out.
        if (mSlidingTabStrip.getTabCount() > 0) {
            views = mSlidingTabStrip.getTabViews();
            mSlidingTabStrip.clearTabs();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        int size = mColumns.size();
        for (int idx = 0; idx < size; idx++) {
            ViewGroup view = null;
            if (views == null || views.size() <= 0) {
                view = (ViewGroup)inflater.inflate(R.layout.headline_sliding_tab_item, null, false);
                // The padding is captured only from freshly inflated views. When every view is
                // reused, the value from an earlier inflation stays in use.
                mTabPaddingRight = view.getPaddingRight();
            } else {
                view = (ViewGroup)views.remove(0);
            }
            Column column = mColumns.get(idx);
            // The first column whose id matches mCurrTabId becomes selected, but only while the
            // position is still 0. For example, with ids [5, 9, 12], a mCurrTabId of 12 and a
            // position of 0, the position becomes 2.
            if (mCurrSelectedPos == 0 && column.id == this.mCurrTabId) {
                this.mCurrSelectedPos = idx;
            }
            // The first child of the tab item layout is assumed to be the title TextView.
            TextView textView = ((TextView)view.getChildAt(0));
            textView.setText(column.name);

            if (!TextUtils.isEmpty(column.tagText)) {
                TextView tagView = (TextView) view.findViewById(R.id.headline_column_tag_text);
                tagView.setText(column.tagText);
                tagView.setVisibility(View.VISIBLE);
                // A tab with tag text gets a fixed right padding of 8 pixels. The else branch
                // hides the tag and restores the saved padding, because a reused view may still
                // carry the earlier state.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), 8, view.getPaddingBottom());
            } else {
                TextView tagView = (TextView) view.findViewById(R.id.headline_column_tag_text);
                tagView.setText("");
                tagView.setVisibility(View.GONE);
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), mTabPaddingRight, view.getPaddingBottom());
            }

            View dotView = view.findViewById(R.id.tab_dot);
            if (dotView != null) {
                // The dot marks columns with a positive readNums. reachPage hides it and zeroes
                // the count when the tab is opened.
                if (column.readNums > 0) {
                    dotView.setVisibility(View.VISIBLE);
                } else {
                    dotView.setVisibility(View.GONE);
                }
            }

            mSlidingTabStrip.addTab(idx, view);
        }
        mSlidingTabStrip.setFocusedPosition(mCurrSelectedPos);
        mSlidingTabStrip.setCurrentPosition(mCurrSelectedPos);

        if (mPagerAdapter == null) {
            mPagerAdapter = new ColumnPagerAdapter(getSupportFragmentManager());
            mPagerAdapter.setData(mColumns, mAnchorFeedId, mFeedIds, mSearchUrl);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setOnPageChangeListener(this);
        } else {
            mPagerAdapter.setData(mColumns, mAnchorFeedId, mFeedIds, mSearchUrl);
            // The page listener is removed during notifyDataSetChanged and added back afterwards.
            // This keeps page callbacks caused by the data change from running reachPage or moving
            // the overlay.
            mViewPager.setOnPageChangeListener(null);
            mPagerAdapter.notifyDataSetChanged();
            mViewPager.setOnPageChangeListener(this);
        }
        // The pager jumps without animation and only when it is not already on the selected page.
        if (mCurrSelectedPos != mViewPager.getCurrentItem()) {
            mViewPager.setCurrentItem(mCurrSelectedPos, false);
        }
    }

    @Override
    public VideoPlayListener getVideoPlayListener() {
        // Created once and then returned on every call, so all callers share one listener bound to
        // this activity.
        if (mVideoPlayListener == null) {
            mVideoPlayListener = new HeadlineVideoListener(this);
        }
        return mVideoPlayListener;
    }

    void initVideoViews() {
        // The overlay is built once and added to the decor view at full size. Its top margin is
        // the bottom edge of the tab strip in window coordinates, so the strip stays visible above
        // it.
        if (mFullVideoView == null) {
            mFullVideoView = new ScrollableVideoView(this);
            mFullVideoView.useCloseView();
            mFullVideoView.setDisableClick(true);
            ((ViewGroup)getWindow().getDecorView()).addView(mFullVideoView);

            ViewGroup.LayoutParams lparam = mFullVideoView.getLayoutParams();
            lparam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lparam.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (lparam instanceof ViewGroup.MarginLayoutParams) {
                Rect rect = new Rect();
                mSlidingTabStrip.getGlobalVisibleRect(rect);
                int topMargin = rect.bottom;
                ((ViewGroup.MarginLayoutParams)lparam).topMargin = topMargin;
            }

        }
        // On every call the overlay is shown again with its horizontal scroll reset. A new close
        // callback is also installed, because destroyVideoView removes the old one.
        mFullVideoView.setVisibility(View.VISIBLE);
        mFullVideoView.setScrollX(0);

        mWindowWidth = (int)TimeUtils.getWidthInPx(this);
        mFullVideoView.setOnVideoCloseCallback(new VideoCloseListener(this));
    }

    void destroyVideoView() {
        // The overlay is released and hidden but kept for reuse. Dropping mItemView makes
        // scrollVideo and onResume skip video work until a new item is tracked.
        if (mFullVideoView != null) {
            mFullVideoView.releaseVideo();
            mFullVideoView.setOnVideoCloseCallback(null);
            mFullVideoView.setOnScreenChangeCallback(null);
            mFullVideoView.setVisibility(View.GONE);
        }
        if (mPagerAdapter != null) {
            Fragment fragment = mPagerAdapter.getCurrentFragment();
            if (fragment instanceof AListPage) {
                ((AListPage)fragment).setVideoController(null);
            }
        }
        mItemView = null;
    }

    /**
     * Last window y passed to the overlay, so that scrollVideo moves the overlay only when this
     * value changes.
     */
    private int videoTop = 0;

    @Override
    public void scrollVideo() {
        // Only a vertical change moves the overlay. For example, if the item moves from y=600 to
        // y=540, updateVideoLocation receives x and 540, while a change in x alone is ignored.
        if (mItemView != null) {
            int[] xy = new int[2];
            mItemView.getLocationInWindow(xy);
            if (videoTop != xy[1]) {
                videoTop = xy[1];
                mFullVideoView.updateVideoLocation(xy[0], xy[1]);
            }
        }
    }

    void initVideoController() {
        // Attaches this activity as video controller only when the current pager page is an
        // AListPage.
        if (mPagerAdapter != null) {
            Fragment fragment = mPagerAdapter.getCurrentFragment();
            if (fragment instanceof AListPage) {
                ((AListPage)fragment).setVideoController(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tab toggle opens or closes the tab editor. Any other click reaching here, such as
        // the error view's reload button set in showErrorView, is a retry.
        if (v.getId() == R.id.tab_toggle) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(0, 0);
            // The editor is created on the first toggle and added under the tag that initView
            // looks for after recreation. It receives the last tab data only when the login
            // session is valid.
            if (mTabEditPage == null) {
                mTabEditPage = new TabEditPage();
                mTabEditPage.setOnEditComplete(this);
                if (Login.checkSessionValid()) {
                    mTabEditPage.setTabEditData(mTabEditData);
                }
                fragmentTransaction.a(android.R.id.content, mTabEditPage, "TabEditPage");
            }

            // Before the editor is shown, playing video is torn down. The editor also gets the ids
            // of the current columns, or null when none are loaded, together with the selected
            // column id.
            if (!mTabEditPage.isVisible()) {
                destroyVideoView();
                int selectedColumn[] = null;
                if (mColumns != null && mColumns.size() != 0) {
                    selectedColumn = new int[mColumns.size()];
                    int size = mColumns.size();
                    for (int i = 0; i < size; ++i) {
                        selectedColumn[i] = mColumns.get(i).id;
                    }
                }
                mTabEditPage.setSelectTabId(selectedColumn, mCurrTabId);
                fragmentTransaction.c(mTabEditPage).c();
                TBS.a.ctrlClicked(CT.Button, "PanelDown");
            } else {
                fragmentTransaction.b(mTabEditPage).c();
            }
        } else {
            // While offline the retry only shows a toast. Otherwise the error view is hidden and
            // loadData decides whether to request again.
            if (!NetworkUtils.isOnline(this)) {
                Toast.makeText(this, "亲，网络状况不好哟~", Toast.LENGTH_SHORT).show();
            } else {
                mNetworkView.setVisibility(View.GONE);
                loadData();
            }
        }
    }

    @Override
    public void onTabFocused(int position, View focusedView) {
        // reachPage runs before setCurrentItem and updates mCurrSelectedPos. The onPageSelected
        // call that follows then sees the same position and does not log the change a second time.
        if (position != mCurrSelectedPos) {
            int tabId = mColumns.get(position).id;
            TBS.a.ctrlClicked(CT.Button, "Tab", "tab_id=" + tabId, "mode=click");
            reachPage(position);
            mViewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The overlay scrolls with the selected page. For example, with a width of 1080 and a drag
        // back to the previous page that is 900 pixels into position, scrollX is 900 - 1080 =
        // -180.
        mSlidingTabStrip.onPageScrolled(position, positionOffset);
        if (mFullVideoView != null) {
            if (mCurrSelectedPos == position) {
                mFullVideoView.setScrollX(positionOffsetPixels);
            } else if (mCurrSelectedPos == position + 1) {
                mFullVideoView.setScrollX(positionOffsetPixels - mWindowWidth);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe logs with mode=slide and moves tab focus to the new page. The same position, as
        // set first by a tab tap, is ignored.
        if (mCurrSelectedPos != position) {
            int tabId = mColumns.get(position).id;
            TBS.a.ctrlClicked(CT.Button, "Tab", "tab_id=" + tabId, "mode=slide");
            reachPage(position);
            mSlidingTabStrip.setFocusedPosition(position);
        }
    }

    private void reachPage(int position) {
        // The page change tears down video first. The read dot and readNums are cleared only when
        // the dot is actually visible on the tab.
        destroyVideoView();
        mCurrSelectedPos = position;
        mCurrTabId = mColumns.get(position).id;
        if (mColumns.get(position).readNums > 0) {
            View item = mSlidingTabStrip.getTabItem(position);
            if (item != null) {
                View dotView = item.findViewById(R.id.tab_dot);
                if (dotView != null && dotView.getVisibility() == View.VISIBLE) {
                    dotView.setVisibility(View.GONE);
                    mColumns.get(position).readNums = 0;
                }
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onComplete(ArrayList<Column> columns, int currTabId) {
        // A null list is ignored. Both a match at index 0 and no match leave the position at 0,
        // and the id is then taken from the first column, which is the same id when it matched.
        if (columns != null) {
            mCurrSelectedPos = 0;
            for (Column column : columns) {
                if (currTabId == column.id) {
                    mCurrSelectedPos = columns.indexOf(column);
                    this.mCurrTabId = currTabId;
                    break;
                }
            }
            if (mCurrSelectedPos == 0) {
                this.mCurrTabId = columns.get(0).id;
            }
            // When the ids changed, the edited list is copied into mColumns and the tabs are
            // rebuilt. Otherwise only the selection moves, and only if the pager is on another
            // page.
            if (needUpdateMenus(columns)) {
                if (mColumns != null) {
                    mColumns.clear();
                } else {
                    mColumns = new ArrayList<Column>(columns.size());
                }
                mColumns.addAll(columns);

                hideErrorView();
                setMenus();
            } else {
                if (mCurrSelectedPos != mViewPager.getCurrentItem()) {
                    mSlidingTabStrip.setFocusedPosition(mCurrSelectedPos);
                    mViewPager.setCurrentItem(mCurrSelectedPos, false);
                }
            }
        }
    }

    /**
     * 数据变更则更新列表和变更的view
     *
     */
    private boolean needUpdateMenus(ArrayList<Column> columns) {
        // Compares only the ids position by position, so changes to names, tags or read counts
        // alone do not trigger a rebuild. For example, old [1, 2, 3] against new [1, 3, 2] returns
        // true at index 1.
        if (mColumns == null || mColumns.size() == 0) {
            return true;
        }
        if (mColumns.size() != columns.size()) {
            return true;
        }
        for (int i = 0, size = mColumns.size(); i < size; i++) {
            if (mColumns.get(i).id != columns.get(i).id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // The mask is hidden first for every response. When the data is null nothing else happens,
        // and when the tab list is empty the error view is shown.
        mLoadingView.setVisibility(View.GONE);
        ColumnResponseData responseData = (ColumnResponseData)baseOutDo.getData();
        if (responseData != null) {
            if (NetworkUtils.isEmpty(responseData.tabs)) {
                showErrorView();
            } else {
                // All tab groups are kept for the tab editor, but the visible columns come from
                // the list of the first group only.
                mTabEditData = responseData.tabs;
                mHotUrl = responseData.hotUrl;
                mSearchUrl = responseData.findUrl;
                mColumns = responseData.tabs.get(0).list;
                setMenus();
            }
        }
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        // System errors take the same path as ordinary errors.
        onError(i, mtopResponse, o);
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        mLoadingView.setVisibility(View.GONE);
        // The error view appears only when no columns are shown yet. A failed refresh keeps the
        // existing tabs.
        if (NetworkUtils.isEmpty(mColumns)) {
            showErrorView();
        }
    }

    private void showErrorView() {
        // The stub is inflated on the first call, and the inflated view starts visible. Its reload
        // button sends clicks to onClick's retry branch. Later calls only make it visible again.
        if (mNetworkView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.network_error_stub);
            mNetworkView = (TBErrorView) stub.inflate();
            mNetworkView.setButton(TBErrorView.ButtonType.BUTTON_POSITIVE, "重新加载", this);
        } else {
            mNetworkView.setVisibility(View.VISIBLE);
        }

    }

    private void hideErrorView() {
        if (mNetworkView != null) {
            mNetworkView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown cancels the pending request, unhooks the pager, tab strip and editor from this
        // activity, and releases the video. It then clears the error button's listener and unbinds
        // the live room when sZhiBoJianLogin is set.
        if (mHeadLineService != null) {
            mHeadLineService.cancel();
        }
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
            mViewPager.setOnPageChangeListener(null);
            mViewPager = null;
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.destroy();
            mPagerAdapter = null;
        }
        if (mSlidingTabStrip != null) {
            mSlidingTabStrip.setOnTabFocusListener(null);
            mSlidingTabStrip = null;
        }
        if (mTabEditPage != null) {
            mTabEditPage.setOnEditComplete(null);
            getSupportFragmentManager().beginTransaction().a(mTabEditPage).c();
            mTabEditPage = null;
        }
        if (mFullVideoView != null) {
            mFullVideoView.releaseVideo();
            mFullVideoView.setOnVideoCloseCallback(null);
            mFullVideoView.setOnScreenChangeCallback(null);
            mFullVideoView = null;
            mItemView = null;
        }
        if (mNetworkView != null) {
            mNetworkView.setButton(TBErrorView.ButtonType.BUTTON_POSITIVE, "", null);
        }
        if (AppConstants.sZhiBoJianLogin) {
            LiveRoomService liveRoomService = new LiveRoomService();
            liveRoomService.unbindLiveRoom();
        }

        // The feed status cache is saved and the exposure trace is sent before super.onDestroy.
        FeedStatusCache.saveAndClearCache();

        executeUTTrace();
        super.onDestroy();
    }

    private void executeUTTrace() {
        // The exposure task runs only when FeedsSetCache holds at least one feed id, and it
        // receives that set.
        HashSet<String> mFeedsSet = FeedsSetCache.getFeedsSet();
        if (!mFeedsSet.isEmpty()) {
            ExposureTrackTask task = new ExposureTrackTask(this);
            task.execute(mFeedsSet);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves fullscreen video, then closes an open tab editor. Only after that does
        // it fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFullVideoView != null && mFullVideoView.isFullscreen()) {
                mFullVideoView.toggleFullscreen();
                return true;
            } else if (mTabEditPage != null && mTabEditPage.isShowing()) {
                mTabEditPage.toggleView(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTrimMemory(int level) {
        // Levels below TRIM_MEMORY_UI_HIDDEN are the ones sent while the app is still running.
        // Only those make the adapter trim its memory.
        if (level < TRIM_MEMORY_UI_HIDDEN && mPagerAdapter != null) {
            mPagerAdapter.trimMemory();
        }
        super.onTrimMemory(level);
    }
}
