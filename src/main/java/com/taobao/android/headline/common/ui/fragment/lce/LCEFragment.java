/*
 * Fragment base that wraps a subclass's content in a shared page container holding a full-screen
 * loading mask and two lazily inflated overlays, one for errors and one for empty results.
 * onCreateView inflates the container, then asks onCreateViewDelegate for the content and adds it
 * below the overlays' controls. The show and hide methods toggle the overlays, and the error
 * overlay's refresh control calls back into onLoad.
 */
package com.taobao.android.headline.common.ui.fragment.lce;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.taobao.android.headline.common.R;
import com.taobao.android.headline.common.ui.fragment.BaseFragment;

/**
 * 功能：支持整屏Mask loading动画、网络异常/容灾时的error触发动画及点击效果、网络返回成功然后数据不存在时的无数据状态动画的Fragment
 *
 */

public abstract class LCEFragment extends BaseFragment {
    private ViewGroup root;
    private View childView;

    private View mLoadingView; // 整屏loading遮罩
    private ViewStub mErrorStub; // 错误展示stub，延迟加载
    private View mErrorView; // 错误展示view
    private ViewStub mNoContentStub; // 无数据展示stub，延迟加载
    private View mNoContentView; // 无数据展示view
    private TextView mErrorCode; // 错误码展示

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The container is inflated without attaching it, because the fragment manager attaches
        // the returned view itself.
        root = (ViewGroup)inflater.inflate(R.layout.bundle_pagecontainer, container, false);
        mLoadingView = root.findViewById(R.id.mask_layout);
        mErrorStub = (ViewStub)root.findViewById(R.id.network_error_stub);
        mNoContentStub = (ViewStub)root.findViewById(R.id.no_content_stub);
        // Reset on each view creation so the overlays are inflated again from the new container's
        // stubs rather than reusing views from a destroyed one.
        mErrorView = null;
        mErrorCode = null;
        mNoContentView = null;
        childView = onCreateViewDelegate(inflater, root, savedInstanceState);
        // addView throws if the child already has a parent; onDestroyView detaches the child so a
        // subclass that caches its view can have it added to the next container.
        root.addView(childView);
        return root;
    }

    @Override
    public void onDestroyView() {
        root.removeView(childView);
        super.onDestroyView();
    }

    /**
     * 展示错误面板
     *
     * @param errorCode 错误码，入参可为请求返回的json中的errorCode
     */
    public final void showErrorView(int errorCode) {
        // A ViewStub can be inflated only once, so the overlay is inflated on first use, cached,
        // and the stub reference dropped; later calls only update the code text and visibility.
        if (mErrorView == null) {
            mErrorView = mErrorStub.inflate();
            mErrorCode = (TextView)mErrorView.findViewById(R.id.error_code_text);
            View mErrorRefresh = mErrorView.findViewById(R.id.empty_refresh);
            if (mErrorRefresh != null) {
                mErrorRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LCEFragment.this.onLoad();
                    }
                });
            }
            // Raised above the content so the overlay covers it.
            mErrorView.bringToFront();
            mErrorStub = null;
        }
        showErrorViewAndCode(errorCode);
    }

    public View getErrorView(){
        return mErrorView;
    }

    public final void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    private void showErrorViewAndCode(int errorCode) {
        if (mErrorView != null) {
            String message = String.valueOf(errorCode);
            mErrorCode.setText(message);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示loading动画
     */
    public final void showLoadingMaskLayout() {
        // Falls back to looking the mask up in the current view hierarchy; nothing is shown if
        // neither is available.
        if (mLoadingView == null && getView() != null) {
            mLoadingView = getView().findViewById(R.id.mask_layout);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.bringToFront();
        }
    }

    /**
     * 隐藏loading动画
     */
    public final void hideLoadingMaskLayout() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示无内容页面
     */
    public final void showNoContentPanel() {
        if (mNoContentView == null) {
            mNoContentView = mNoContentStub.inflate();
            mNoContentStub = null;
        }

        mNoContentView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏无内容页面
     */
    public final void hideNoContentPanel() {
        if (mNoContentView != null) {
            mNoContentView.setVisibility(View.GONE);
        }
    }

    protected abstract View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState);

    /**
     * 错误态点击重新加载事件
     */
    protected abstract void onLoad();
}
