/*
 * Video tab fragment that builds on GeneralFragment's feed list and adds video-specific behaviour.
 * It swaps in its own recycler layout, skips the shared default recycler pool and picks dark or
 * light colours depending on whether the host container type is the app. Video resources are
 * released through ViewBinderHelper both when the view is destroyed and when the list refreshes,
 * so a playing video does not outlive the list it belongs to.
 */
package com.taobao.android.headline.home.tab.video;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.home.FeedColumnStatusWrapper;
import com.taobao.android.headline.home.tab.GeneralFragment;
import com.taobao.android.headline.home.util.ViewBinderHelper;

/**
 * 视频Tab页面
 **/
public class VideoFragment extends GeneralFragment {

    public static VideoFragment newInstance(FeedColumnStatusWrapper column) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        // The column is stored under the key "Column"; code that reads the arguments must use the
        // same key.
        bundle.putParcelable("Column", column);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateViewDelegate(inflater, container, savedInstanceState);
        // Runs after super so the inflated view and mRecyclerViewContainer already exist when
        // colours are set.
        initRecyclerContainer(view);
        return view;
    }

    @Override
    protected void attachDefaultRecyclerViewPool() {
        // 视频Tab不共享默认的Recycler pool
    }

    private void initRecyclerContainer(View view) {
        View bothContainer = view.findViewById(R.id.both_video_container);
        if(AppInfoProviderProxy.getContainerType() == AppInfoProvider.CONTAINER_TYPE_APP) {
            bothContainer.setBackgroundColor(Color.BLACK);
            // Only the app container gets a black background and a dark end colour; other
            // containers get a light grey background and keep the default end colour.
            mRecyclerViewContainer.setEndBackgroundColor(0xFF222222);
        }
        else {
            bothContainer.setBackgroundColor(0xFFEEEEEE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //页面销毁时，强制释放视频资源
        ViewBinderHelper.releaseVideo();
    }

    @Override
    protected void changerPullToRefreshBackgroundColor(boolean isShow, int color) {
        // When isShow is false the super method is not called at all, so hiding leaves the
        // background as it was.
        if(isShow) {
            if(AppInfoProviderProxy.getContainerType() == AppInfoProvider.CONTAINER_TYPE_APP) {
                // In the app container the caller's colour is replaced by a dark grey; elsewhere
                // the given colour is passed through.
                color = 0xFF303030;
            }
            super.changerPullToRefreshBackgroundColor(isShow, color);
        }
    }

    @Override
    protected int getMainRecyclerViewResId() {
        return R.layout.adapter_fragment_video_recycler_view;
    }

    /**
     * 刷新时主动释放视频资源
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();

        ViewBinderHelper.releaseVideo();
    }

    @Override
    protected int getSubMenuResId() {
        // The app container uses a video-specific header; other containers fall back to the
        // superclass menu.
        return AppInfoProviderProxy.getContainerType() == AppInfoProvider.CONTAINER_TYPE_APP ? R.layout.sub_menu_video_header : super.getSubMenuResId();
    }
}
