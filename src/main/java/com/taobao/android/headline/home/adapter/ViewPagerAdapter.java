/*
 * Supplies one fragment per home column to a pager. setData installs the column list, search URL
 * and feed ids, and getCount and getPageTitle read that list. getItem picks a fragment class from
 * the column's id, special type and H5 URL, using the rule set for the host container type.
 * getItemId and getItemPosition key pages by column id, not by position.
 */
package com.taobao.android.headline.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.home.home.FeedColumnStatusWrapper;
import com.taobao.android.headline.home.home.IGetColumnId;
import com.taobao.android.headline.home.tab.GeneralFragment;
import com.taobao.android.headline.home.tab.HeadlineFragment;
import com.taobao.android.headline.home.tab.fiveminutes.FiveMinutesFragmentContainer;
import com.taobao.android.headline.home.tab.h5.H5TabFragment;
import com.taobao.android.headline.home.tab.newsubscribe.SubscribeFragment;
import com.taobao.android.headline.home.tab.video.VideoFragment;

import java.util.ArrayList;

/**
 * 首页栏目的ViewPager适配器，每个栏目对应一个Fragment
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Special types are matched case-insensitively against specialColumnType, so "video" or
     * "Video" also selects the video tab.
     */
    public static final String SPECIAL_COLUMN_VIDEO = "VIDEO";

    /**
     * Only the app container handles this type; in the bundle container such a column falls
     * through to the H5 or general fragment.
     */
    public static final String SPECIAL_COLUMN_FIVEMIN = "FIVEMIN";//5分钟专栏

    public static final String SPECIAL_COLUMN_SUBSCRIBUTE = "SUBSCRIBUTE";//订阅专栏
    /**
     * 推荐为默认栏目
     */
    public static final long COLUMN_HEADLINE_ID = 0L;

    public static final String SPECIAL_COLUMN_DOUBLE11="double11";//双十一专栏

    private Context mContext;

    /**
     * Held by reference, not copied, so destroy clears the caller's own list; it is null until
     * setData runs and null again after destroy.
     */
    private ArrayList<FeedColumnStatusWrapper> mColumns;

    private String mSearchUrl;

    private String mFeedIds;

    /**
     * Constructor.
     *
     * @param fm      Incoming FragmentManager
     * @param context Context
     */
    public ViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    /**
     * Call this before the pager asks for items, because every accessor except getCount reads
     * mColumns without a null check.
     */
    public void setData(ArrayList<FeedColumnStatusWrapper> columnList, String searchUrl,String feedIds) {
        mColumns = columnList;
        mSearchUrl = searchUrl;
        this.mFeedIds = feedIds;
    }

    @Override
    public int getCount() {
        return mColumns == null ? 0 : mColumns.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        FeedColumnStatusWrapper currColumn = mColumns.get(position);
        // The container type decides which mapping applies; a value matching neither case leaves
        // fragment null, and that null is returned.
        int containerType = AppInfoProviderProxy.getContainerType();
        // 1: 独立App容器, 2: Bundle容器
        switch (containerType) {
            case AppInfoProvider.CONTAINER_TYPE_APP: {
                fragment = getItemApp(currColumn);
            }
            break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                fragment = getItemBundle(currColumn);
                break;
        }
        return fragment;
    }

    private Fragment getItemApp(FeedColumnStatusWrapper currColumn) {
        Fragment fragment;

        // Checks run in order and the first match wins: a column with id 0 becomes the headline
        // tab even if it carries a special type, and a column with no special type and an empty
        // h5Url ends up as GeneralFragment.
        if (currColumn.id == COLUMN_HEADLINE_ID) {
            fragment = HeadlineFragment.newInstance(currColumn, mSearchUrl,mFeedIds);
        } else if (SPECIAL_COLUMN_VIDEO.equalsIgnoreCase(currColumn.specialColumnType)) {
            fragment = VideoFragment.newInstance(currColumn);
        } else if (SPECIAL_COLUMN_FIVEMIN.equalsIgnoreCase(currColumn.specialColumnType)) {
            fragment = FiveMinutesFragmentContainer.newInstance(currColumn);
        } else if (SPECIAL_COLUMN_SUBSCRIBUTE.equalsIgnoreCase(currColumn.specialColumnType)) {
            fragment = SubscribeFragment.newInstance(currColumn);
        } else if (!TextUtils.isEmpty(currColumn.h5Url)) {
            // The H5 tab receives its URL, LAZYLOAD set to false, and the column id through a
            // Bundle, not the wrapper.
            final Bundle bundle = new Bundle();
            bundle.putString("URL", currColumn.h5Url);
            bundle.putBoolean("LAZYLOAD", false);
            bundle.putInt("ColumnId", currColumn.id);
            fragment = H5TabFragment.newInstance(bundle);
        } else {
            fragment = GeneralFragment.newInstance(currColumn);
        }
        return fragment;
    }

    /**
     * Same order as getItemApp without the five-minute case: a FIVEMIN column with an h5Url
     * becomes an H5 tab here, and without one it becomes a GeneralFragment.
     */
    private Fragment getItemBundle(FeedColumnStatusWrapper currColumn) {
        Fragment fragment;
        if (currColumn.id == COLUMN_HEADLINE_ID) {
            fragment = HeadlineFragment.newInstance(currColumn, mSearchUrl,mFeedIds);
        } else if (SPECIAL_COLUMN_VIDEO.equalsIgnoreCase(currColumn.specialColumnType)) {
            fragment = VideoFragment.newInstance(currColumn);
        } else if (SPECIAL_COLUMN_SUBSCRIBUTE.equalsIgnoreCase(currColumn.specialColumnType)) {
            fragment = SubscribeFragment.newInstance(currColumn);
        } else if (!TextUtils.isEmpty(currColumn.h5Url)) {
            final Bundle bundle = new Bundle();
            bundle.putString("URL", currColumn.h5Url);
            bundle.putBoolean("LAZYLOAD", false);
            bundle.putInt("ColumnId", currColumn.id);
            fragment = H5TabFragment.newInstance(bundle);
        } else {
            fragment = GeneralFragment.newInstance(currColumn);
        }
        return fragment;
    }

    public final Fragment getCurrentFragment() {
        return mCurrentPrimaryItem;
    }

    @Override
    public long getItemId(int position) {
        // The int column id widens to long, so pages are identified by column id rather than by
        // position.
        return mColumns.get(position).id;
    }

    @Override
    public int getItemPosition(Object object) {
        // Example: with column ids [0, 7, 3], a fragment reporting 3 gives 2; a fragment reporting
        // 5, or one not implementing IGetColumnId, gives POSITION_NONE.
        if (object instanceof IGetColumnId) {
            final long id = ((IGetColumnId) object).getColumnId();
            final int N = mColumns.size();
            for (int index = 0; index < N; index++) {
                if (id == mColumns.get(index).id) {
                    return index;
                }
            }
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mColumns.get(position).name;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The null check lets destroy run twice or before setData; afterwards getCount returns 0.
        if (mColumns != null) {
            mColumns.clear();
            mColumns = null;
        }
    }
}
