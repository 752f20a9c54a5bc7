/*
 * Watches a ListView's scrolling to show or hide a go-to-top button and to record how far down the
 * list has been seen. The constructor finds the button in the list's parent and attaches
 * GoTopClickListener to it. After that, onScroll passes firstVisibleItem to the button logic and
 * the visible range to the tracking fields, which callers read through isScrolled and
 * getMaxVisibleNum.
 */
package com.taobao.headline.ui.listener;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import com.taobao.headline.R;
import com.taobao.headline.ui.tbaseadapter.TBaseAdapter;

public class GoTopScrollListener implements AbsListView.OnScrollListener {
    /**
     * Starts true, so the first scroll past row 3 fades the button in. It flips only when the top
     * boundary is crossed, so each fade plays once per crossing.
     */
    private boolean isOnTopNow = true;

    ListView mListView;


    /**
     * Index of the last visible row at the deepest point reached, and it only grows; for example,
     * firstVisibleItem 5 with 4 rows visible gives 5 + 4 - 1 = 8.
     */
    private int mMaxVisibleNum = 0;
    private boolean isScrolled = false;
    View mGoTopButton;

    private Activity mActivity;

    public boolean isScrolled() {
        return isScrolled;
    }
    public int getMaxVisibleNum() {
        return mMaxVisibleNum;
    }

    public GoTopScrollListener(ListView listView, TBaseAdapter headlineAdapter) {
        // The list must be built with an Activity context, or this cast throws ClassCastException.
        mActivity=(Activity) listView.getContext();
        mListView = listView;
        initViews();
    }

    private void initViews() {
        // The button is looked up through the list's parent, so it must sit in the same container
        // as the list.
        mGoTopButton = ((View) mListView.getParent()).findViewById(R.id.iv_home_list_gotop);
        mGoTopButton.setOnClickListener(new GoTopClickListener(GoTopScrollListener.this));
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While the list has no adapter or no laid-out children, neither handler runs and the
        // tracking fields stay unchanged.
        if (mListView.getAdapter() == null || mListView.getChildCount() == 0) {
            return;
        }

        handleGoToTopButton(firstVisibleItem);
        handleExposedFeedsTrace(firstVisibleItem, visibleItemCount);
    }

    private void handleExposedFeedsTrace(int firstVisibleItem, int visibleItemCount) {
        if (firstVisibleItem + visibleItemCount > mMaxVisibleNum) {
            mMaxVisibleNum = firstVisibleItem + visibleItemCount - 1;
        }
        isScrolled = true;
    }

    private void handleGoToTopButton(int firstVisibleItem) {
        if (mGoTopButton == null) {
            return;
        }
        // Rows 0 to 3 count as the top: firstVisibleItem 3 hides the button and 4 shows it.
        if (firstVisibleItem <= 3) {
            mGoTopButton.setVisibility(View.GONE);
            if (!isOnTopNow) {
                isOnTopNow = true;
                mGoTopButton.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.abc_fade_out));
            }
        } else {
            mGoTopButton.setVisibility(View.VISIBLE);
            if (isOnTopNow) {
                isOnTopNow = false;
                mGoTopButton.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.abc_fade_in));
            }
        }
    }
}
