/*
 * Home feed page that lists feed items loaded a page at a time through FeedListBusiness, with a
 * search bar header when a search URL is given. onRefresh and onLoadMore share one lazily created
 * service and record in mIsRefresh which kind of request was sent. OnPageReceived then replaces or
 * appends the adapter data; on a refresh it slides a tip banner in and schedules search-bar tasks
 * or shifts the list. Both callbacks end by settling the loading, error and no-content overlays.
 * Feed IDs, column, paging cursor and search URL are written to saved state.
 */
package com.taobao.headline.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.headline.R;
import com.taobao.headline.business.feedlist.FeedListBusiness;
import com.taobao.headline.business.feedlist.FeedListResponseData;
import com.taobao.headline.ui.uibean.AFeedUIBean;
import com.taobao.headline.util.AppConstants;
import com.taobao.headline.util.TimeUtils;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tracking.spm.SpmTracker;

import java.util.ArrayList;

public class HomePage extends AListPage implements View.OnClickListener,
      FeedListBusiness.PageListener {

   /**
    * Paging cursor taken from the last non-empty reply and sent with each load-more request.
    */
   String mLastId;
   String mAnchorFeedId;
   String mFeedIds;
   private String mSearchUrl;

   TextView mRefreshTv;

   private FeedListBusiness mRemoteService;

   static private final String ANCHOR_FEED_ID = "anchor_feed_id";

   static private final String FEEDS_ID = "feeds_id";

   static private final String HOME_COLUMN = "home_column";

   /**
    * Stores the search URL under the same literal key that onSaveInstanceState uses, so onCreate
    * reads both sources alike.
    */
   public static HomePage newInstance(String anchorId, String spmurls, int column, String searchUrl) {
      HomePage homePage = new HomePage();
      Bundle bundle = new Bundle();
      bundle.putString(ANCHOR_FEED_ID, anchorId);
      bundle.putString(FEEDS_ID, spmurls);
      bundle.putInt(HOME_COLUMN, column);
      bundle.putString("mSearchUrl", searchUrl);
      homePage.setArguments(bundle);
      return homePage;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Saved state takes priority over the arguments, so a restored cursor wins. The arguments
      // never carry mLastId, so it starts as null on a fresh page.
      Bundle argument = savedInstanceState;
      if (argument == null) {
         argument = getArguments();
      }
      if (argument != null) {
         mAnchorFeedId = argument.getString(ANCHOR_FEED_ID);
         mFeedIds = argument.getString(FEEDS_ID);
         mColumnId = argument.getInt(HOME_COLUMN);
         mLastId = argument.getString("mLastId");
         mSearchUrl = argument.getString("mSearchUrl");
      }

   }

   @Override
   protected void onCreateViewDelegate(LayoutInflater inflater,
         ViewGroup container, Bundle savedInstanceState) {
      super.onCreateViewDelegate(inflater, container, savedInstanceState);
      // The search bar header is added only when a search URL was supplied.
      if (!TextUtils.isEmpty(mSearchUrl)) {
         setUpSearchBar();
      }
   }

   private void setUpSearchBar() {
      View searchView = LayoutInflater.from(getActivity()).inflate(R.layout.headline_search_bar, null, false);
      // Tagging runs only when the data-board flag is on; any exception from parsing or tagging is
      // swallowed, and the header is still added.
      if (AppConstants.IS_DATA_BOARD_ACTIVE) {
         try {
            String spmTag = Uri.parse(mSearchUrl).getQueryParameter("spm");
            SpmTracker.setSpmTag(searchView, spmTag);
         } catch (Exception e) {
         }
      }
       searchView.setOnClickListener(this);
      mRecyclerView.addHeaderView(searchView);
   }

   @Override
   public void onClick(View view) {
   	// Without a search URL the click does nothing.
   	if (!TextUtils.isEmpty(mSearchUrl)) {
         Nav.from(getActivity()).b(mSearchUrl);
         TBS.a.ctrlClicked(CT.Button, "Search");
      }
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putString(FEEDS_ID, mFeedIds);
      outState.putInt(HOME_COLUMN, mColumnId);
      outState.putString("mLastId", mLastId);
      outState.putString("mSearchUrl", mSearchUrl);
   }

   /**
    * refresh event
    */
   @Override
   public void onRefresh() {
      // A refresh sends cursor "0", and the reply will replace the list.
      mIsRefresh = true;
      // The service is created on first use with this page as its listener, then reused, and it is
      // reset in onDestroyView.
      if (mRemoteService == null) {
         mRemoteService = new FeedListBusiness();
         mRemoteService.setPageListener(this);
      }
      mRemoteService.loadFeeds(mColumnId, mFeedIds, null, "0");
   }

   /**
    * loadmore event
    */
   @Override
   public void onLoadMore() {

      // Load more continues from the cursor of the last non-empty reply, and the reply will be
      // appended.
      mIsRefresh = false;
      if (mRemoteService == null) {
         mRemoteService = new FeedListBusiness();
         mRemoteService.setPageListener(this);
      }
      mRemoteService.loadFeeds(mColumnId, mFeedIds, null,
            mLastId);
   }

   boolean mIsRefresh;

   @Override
   public void OnPageReceived(FeedListResponseData responseBean) {
      // Without an adapter or list, the reply is dropped entirely, skipping loadWindUp.
      if (mAdapter == null || mRecyclerView == null) {
         return;
      }
      // An empty or null reply leaves the data and cursor unchanged but still reaches loadWindUp.
      // That shows the no-content panel if the adapter is empty.
      if (responseBean != null && responseBean.feedUIBeans != null
            && responseBean.feedUIBeans.size() != 0) {
         ArrayList<AFeedUIBean> listData = responseBean.feedUIBeans;
         mLastId = responseBean.lastId;

         if (mIsRefresh) {
            mAdapter.setData(listData);
            mAdapter.notifyDataSetChanged();
         } else {
            // The insert position is read before appending: with 20 rows counted and 10 new beans,
            // rows 20 through 29 are reported inserted.
            int inseredPos = mRecyclerView.getTotalCount();
            mAdapter.appendData(listData);
            mAdapter.notifyItemRangeInserted(inseredPos, listData.size());
         }

         if (mIsRefresh) {
            // scale is pixels per dp, so 28 * scale matches the 28 dp tip height used in
            // showToast.
            float scale = TimeUtils.dip2px(getActivity(), 1.0f);
            if (!TextUtils.isEmpty(responseBean.newDataTip)) {
               // Fallback banner color, used when the reply gives no color or Color.parseColor
               // rejects it.
               int showColor = 0xffe96e73;
               if (!TextUtils.isEmpty(responseBean.refreshBgColor)) {
                  try {
                     showColor = Color.parseColor(responseBean.refreshBgColor);
                  } catch (IllegalArgumentException e1) {
                     e1.printStackTrace();
                  }
               }

               showToast(responseBean.newDataTip, showColor);
               if (!TextUtils.isEmpty(mSearchUrl)) {
                  // With a search bar, the slide tasks run at 380 ms and at 2000 ms. Otherwise,
                  // the list is pushed down by the tip's height and animated back after 2000 ms,
                  // when the tip starts sliding away.
                  mRecyclerView.postDelayed(new SearchBarSlideInTask(this, scale), 380);
                  mRecyclerView.postDelayed(new SearchBarSlideOutTask(this, scale), 2000);
               } else {
                  mRecyclerView.setTranslationY(28 * scale);

                  PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationY", 28 * scale, 0);
                  ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mRecyclerView, pvhX);
                  animator.setStartDelay(2000);
                  animator.start();
               }
            } else if (!TextUtils.isEmpty(mSearchUrl)) {
               // A refresh without a tip still schedules NewDataTipTask when there is a search
               // bar.
               mRecyclerView.postDelayed(new NewDataTipTask(this, scale), 350);
            }

         }
      }
      loadWindUp();
   }

   @Override
   public void OnPageError(String errorMsg) {
      // The error view appears only when nothing is listed, so a failed load keeps existing items
      // on screen.
      if (mAdapter == null) {
         return;
      }
      hideLoadingMaskLayout();
      onLoadComplete();
      if (mAdapter.isEmpty()) {
         showErrorView();
      }
   }

   /**
    * Common end of every processed reply. It clears the loading and error overlays, then shows
    * either the list or the no-content panel depending on whether the adapter holds data.
    */
   private void loadWindUp() {
      onLoadComplete();
      hideLoadingMaskLayout();
      hideErrorView();
      if (!mAdapter.isEmpty()) {
         hideNoContentPanel();
         mRecyclerView.setVisibility(View.VISIBLE);
      } else {
         showNoContentPanel();
         mRecyclerView.setVisibility(View.GONE);
      }
   }

   private void showToast(String tip, int color) {
      // The tip view is built once inside the page container and reused for later tips. If the
      // container or list is missing, no tip is shown.
      int height = (int) TimeUtils.dip2px(getActivity(), 28);
      if (mRefreshTv == null && getView() != null) {
         ViewGroup rootView = (ViewGroup) getView().findViewById(R.id.fl_pagecontainer);
         if (rootView != null) {
            mRefreshTv = new TextView(getActivity());
            mRefreshTv.setGravity(Gravity.CENTER);
            mRefreshTv.setTextColor(0xffFFffFF);
            mRefreshTv.setBackgroundColor(color);
            mRefreshTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            rootView.addView(mRefreshTv, new FrameLayout.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT, height));
         }
      }
      if (mRefreshTv == null || mRecyclerView == null) {
         return;
      }
      mRefreshTv.setText(tip);
      mRefreshTv.setVisibility(View.VISIBLE);
      // Slides the tip in from above over 300 ms. A second animator slides it back up after 2000
      // ms and reports to TipHideListener.
      PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationY", -height, 0);
      ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mRefreshTv, pvhX);
      animator.setDuration(300);
      animator.start();
      pvhX = PropertyValuesHolder.ofFloat("translationY", 0, -height);
      animator = ObjectAnimator.ofPropertyValuesHolder(mRefreshTv, pvhX);
      animator.setDuration(300);
      animator.setStartDelay(2000);
      animator.addListener(new TipHideListener(this));
      animator.start();
   }

   @Override
   public void onDestroyView() {
      // Resets the load service created by onRefresh or onLoadMore before the view is torn down.
      if (mRemoteService != null) {
         mRemoteService.reset();
      }
      if (mRecyclerView != null) {
         mRecyclerView.removeCallbacks(null);
      }
      super.onDestroyView();
   }
}
