/*
 * Manages badges over the tabs of a SlidingTabLayout. It creates one BadgeView per tab index on
 * first use and caches it in a SparseArray, so later show and hide calls reuse it. onDestory drops
 * the cache, so show and hide must not be called after it.
 */
package com.taobao.leopard.view.tab;

import android.content.Context;
import android.util.SparseArray;

import com.taobao.leopard.R;

/**
 * 提供Tab需要使用的组合方法
 */
public class SlidingTabProxy{

    private static final int BADGE_WIDTH = 8;
    private Context mContext;

    private SparseArray<BadgeView> mBadgeViews = new SparseArray<>();
    private SlidingTabLayout mSlidingTabLayout;


    public SlidingTabProxy(Context context,SlidingTabLayout slidingTabLayout){
        mContext = context;
        mSlidingTabLayout = slidingTabLayout;
    }


    public void showBadge(int index) {
        BadgeView badgeView = getBadgeView(index);
        // The call is skipped when the badge is already in the requested state.
        if (!badgeView.isShown()) {
            badgeView.show(true);
        }
    }

    public void hideBadge(int index) {
        BadgeView badgeView = getBadgeView(index);
        if (badgeView.isShown()) {
            badgeView.hide(true);
        }
    }

    /**
     * 获取BadgeView，不存在时自动创建
     *
     * @param index 标签所在的索引
     */
    private BadgeView getBadgeView(int index) {
        BadgeView badge = mBadgeViews.get(index);
        if (badge == null) {
            badge = new BadgeView(mContext, mSlidingTabLayout.mTabStrip, index);
            badge.setBadgePosition(5);
            badge.setBadgeBackgroundColor(mContext.getResources().getColor(R.color.colorRed));
            badge.setBackgroundResource(R.drawable.tab_badge);

            // The badge is an 8dp square: at density 2.0 this is 8 * 2 + 0.5 = 16.5, which
            // truncates to 16px.
            int badgeWidth = dip2px(mContext, BADGE_WIDTH);
            badge.setWidth(badgeWidth);
            badge.setHeight(badgeWidth);
            int h  = dip2px(mContext, 10);
            int v  = dip2px(mContext, 18);
            // The offsets are 10dp horizontally and 18dp, negated, vertically, converted with the
            // same rounding.
            badge.setBadgeMargin(h, -v);
            mBadgeViews.put(index, badge);
        }
        return badge;
    }

    public void onDestory() {
        if (mBadgeViews != null) {
            mBadgeViews.clear();
            mBadgeViews = null;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 18dp at
        // density 1.75 is 31.5, and adding 0.5 gives 32.
        return (int) (dpValue * scale + 0.5F);
    }

}
