/*
 * Builds a page container once and hands the same view back on later onCreateView calls. It places
 * the subclass's content inside that container and offers a loading mask that can be shown over
 * the content or hidden. onCreateView inflates the container layout, keeps the mask view, asks the
 * subclass for content through onCreateViewDelegate and adds that content to the inner container.
 */
package com.taobao.android.headline.common.ui.fragment.loading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.android.headline.common.R;
import com.taobao.android.headline.common.ui.fragment.BaseFragment;

/**
 * 加载基类，提供加载中遮罩界面
 *
 */

public abstract class ResultStatusFragment extends BaseFragment {

    private ViewGroup root;
    private LayoutInflater mInflater;

    private View mNoContentView;
    private View mErrorView;
    private View mLoadingView;

    private ViewStub mErrorStub;
    private ViewGroup mNoContentStub;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Because root is kept, a second call skips inflation and the delegate, so
        // onCreateViewDelegate runs at most once for each instance.
        if(root == null){
            mInflater = inflater;
            root = (ViewGroup) inflater.inflate(R.layout.recyclerview_pagecontainer, container, false);

            mLoadingView = root.findViewById(R.id.mask_layout);

            ViewGroup parent = (ViewGroup) root.findViewById(R.id.container);
            addDelegateView(inflater ,parent ,savedInstanceState);
        }
        return root;
    }

    private void addDelegateView(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState){
        // The delegate gets the outer root as its container argument, but the view it returns is
        // added to the inner container. A null return adds nothing.
        View childView = onCreateViewDelegate(inflater ,root ,savedInstanceState);
        if(childView != null){
            container.addView(childView);
        }
    }

    public void showLoadingMaskLayout(){
        // This is a fallback lookup for when the mask was not kept, and it works only once the
        // fragment has a view.
        if (mLoadingView == null && getView() != null) {
            mLoadingView =getView().findViewById(R.id.mask_layout);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // bringToFront lifts the mask above the content, which was added to the layout after
            // the mask.
            mLoadingView.bringToFront();

        }
    }

    public void hideLoadingMaskLayout(){
        // If the mask was never found, hiding does nothing.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    protected abstract View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container,
                                                 Bundle savedInstanceState);

}
