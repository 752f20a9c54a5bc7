/*
 * Video tab page built on GeneralFragment that supplies its own recycler and sub-menu header
 * layouts.
 */
package com.taobao.headline.home.video;

import android.os.Bundle;

import com.taobao.headline.R;
import com.taobao.headline.activity.GeneralFragment;
import com.taobao.headline.activity.home.FeedColumnStatusWrapper;

public class VideoFragment extends GeneralFragment {
    /**
     * The column travels as a Parcelable under the key "Column", so the fragment can be rebuilt
     * from its arguments.
     */
    public static VideoFragment newInstance(FeedColumnStatusWrapper column) {
        VideoFragment page = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Column", column);
        page.setArguments(bundle);
        return page;
    }

    @Override
    protected int getMainRecyclerViewResId() {
        return R.layout.fragment_video_recycler_view;
    }

    @Override
    protected int getSubMenuResId() {
        return R.layout.sub_menu_video_header;
    }

    /**
     * Both hooks below are left empty, so this page attaches no shared pool and keeps the refresh
     * colour.
     */
    @Override
    protected void attachDefaultRecyclerViewPool() {
    }

    @Override
    protected void changerPullToRefreshBackgroundColor(final boolean header, final int color) {
    }

}
