/*
 * Gives the comment module an empty FrameLayout as its container and passes the target type and
 * sub type from SocialConstants. ReplyViewProviderProxy.init runs on every onViewCreated and
 * unInit on every onDestroyView, so the two stay paired when the view is recreated.
 */
package com.taobao.android.headline.message.fragment.reply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.headline.common.constant.SocialConstants;
import com.taobao.android.headline.common.provider.ReplyViewProvider;
import com.taobao.android.headline.common.provider.ReplyViewProviderProxy;
import com.taobao.android.headline.message.fragment.PageFragment;

/**
 * The "回复我的" page: holds the reply view (reply list and send box) that the comment module
 * provides through ReplyViewProviderProxy, for headline targets.
 */
public class ReplyFragment extends PageFragment {

    public static ReplyFragment newInstance() {

        return new ReplyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty container that the reply view provider fills in onViewCreated.
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        ReplyViewProvider.ReplyParam param = new ReplyViewProvider.ReplyParam();
        param.targetType = SocialConstants.TARGET_TYPE_VALUE;
        param.subType = SocialConstants.SUB_TYPE_VALUE;
        // The cast holds because onCreateView returns a FrameLayout.
        ReplyViewProviderProxy.init(getActivity(), (ViewGroup) view, param);
    }

    @Override
    public void onDestroyView() {

        // Released before the superclass tears down the view.
        ReplyViewProviderProxy.unInit();
        super.onDestroyView();
    }
}
