/*
 * A video variant of the general feed fragment. It is created with its column in the arguments and
 * swaps in video layouts for the list and the sub menu. It keeps the default recycler view pool
 * off and releases video through ViewBinderHelper when the view is destroyed or the list
 * refreshes.
 */
package com.taobao.headline.tab.home.video;

import android.os.Bundle;

import com.lorverio.headline.model.uiwrapper.utils.ViewBinderHelper;
import com.taobao.headline.R;
import com.taobao.headline.activity.GeneralFragment;
import com.taobao.headline.activity.home.FeedColumnStatusWrapper;

public class VideoFragment extends GeneralFragment {
    public static VideoFragment newInstance(FeedColumnStatusWrapper column) {
        VideoFragment page = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Column", column);
        page.setArguments(bundle);
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewBinderHelper.releaseVideo();
    }

    @Override
    protected void attachDefaultRecyclerViewPool() {
        // 视频页面不开启默认的 RecyclerViewPool
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        ViewBinderHelper.releaseVideo();
    }

    @Override
    protected int getMainRecyclerViewResId() {
        return R.layout.fragment_video_recycler_view;
    }

    @Override
    protected int getSubMenuResId() {
        return R.layout.sub_menu_video_header;
    }

    @Override
    protected void changerPullToRefreshBackgroundColor(boolean top, int resID) {
        // Only the top state calls super, and it passes a fixed constant instead of resID. When
        // top is false the call does nothing.
        if (top) {
            super.changerPullToRefreshBackgroundColor(top, -13619152);
        }
    }


}
