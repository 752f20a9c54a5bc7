/*
 * Builds a fragment view from a shared page-container layout with a loading mask, and places the
 * subclass's content view inside the container. onCreateView inflates only once and returns the
 * same root on later calls, so the subclass's onCreateViewDelegate runs only for the first view
 * creation. showLoadingMaskLayout and hideLoadingMaskLayout show and hide the mask found in that
 * layout.
 */
package com.taobao.android.baseui.fragment.loading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.android.baseui.R;
import com.taobao.android.baseui.fragment.BaseFragment;

public abstract class ResultStatusFragment extends BaseFragment {

    private ViewGroup root;

    private LayoutInflater mInflater;

    /** loading蒙层 **/
    private View mLoadingView;

    /** 无内容蒙层 **/
    private ViewGroup mNoContentStub;
    private View mNoContentView;

    /** 错误信息蒙层 **/
    private ViewStub mErrorStub;
    private View mErrorView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is cached across view recreations, so the delegate view is created once and
        // then reused.
        if (root == null) {
            mInflater = inflater;
            root = (ViewGroup) inflater.inflate(R.layout.recyclerview_pagecontainer, container, false);
            mLoadingView = root.findViewById(R.id.mask_layout);
            ViewGroup parent = (ViewGroup) root.findViewById(R.id.container);
            addDelegateView(inflater, parent, savedInstanceState);
        }
        return root;
    }

    private void addDelegateView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {
        View childView = onCreateViewDelegate(inflater, root, savedInstanceState);
        if (childView != null) {
            parent.addView(childView);
        }
    }


    public void showLoadingMaskLayout() {
        // If the cached mask reference is missing, the mask is looked up again in the current
        // view.
        if (mLoadingView == null && getView() != null) {
            mLoadingView = getView().findViewById(R.id.mask_layout);
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // bringToFront keeps the mask drawn above sibling views such as the content container.
            mLoadingView.bringToFront();
        }
    }

    public void hideLoadingMaskLayout() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }


    protected abstract View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

}
