/*
 * Wraps a subclass's content view in an inflated container that also holds a loading mask and two
 * lazily inflated stubs, one for an error panel and one for an empty-content panel. The final
 * onCreateView inflates the container, looks up the mask and the stubs, and clears any cached
 * panels. It then asks the subclass for its content through onCreateViewDelegate and appends it.
 * The show and hide methods toggle these overlays, and the error panel's refresh button calls the
 * subclass's onLoad. onDestroyView detaches the content view before the base teardown.
 */
package com.taobao.headline.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.taobao.headline.R;
import com.taobao.leopard.activity.BaseFragment;

public abstract class LCEFragment extends BaseFragment {
    private View mLoadingView;
    private ViewStub mErrorStub;
    private View mErrorView;
    private TextView mErrorCode;
    private ViewStub mNoContentStub;
    private View mNoContentView;

    private ViewGroup root;
    private View childView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.bundle_pagecontainer, container, false);
        mLoadingView = root.findViewById(R.id.mask_layout);
        mErrorStub = (ViewStub) root.findViewById(R.id.network_error_stub);
        mNoContentStub = (ViewStub) root.findViewById(R.id.no_content_stub);
        // Cleared on every view creation so that, after the view is recreated, the show methods
        // inflate from the new stubs rather than reusing panels from the old hierarchy.
        mErrorView = null;
        mErrorCode = null;
        mNoContentView = null;
        childView = onCreateViewDelegate(inflater, root, savedInstanceState);
        // The content is added after the mask and stubs, so showLoadingMaskLayout and
        // showErrorView call bringToFront to lift their overlays above it.
        root.addView(childView);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Detaching lets a subclass return the same View instance from onCreateViewDelegate again,
        // because addView throws if the child still has a parent.
        root.removeView(childView);
        super.onDestroyView();
    }

    protected abstract View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void onLoad();

    /**
     * 展示错误页面
     * @param errorCode 错误码
     */
    public final void showErrorView(int errorCode) {
        // A ViewStub can be inflated only once, so the first call inflates it and drops the stub.
        // Later calls reuse mErrorView and only refresh the code and visibility.
        if (mErrorView == null) {
            mErrorView = mErrorStub.inflate();
            mErrorCode = (TextView) mErrorView.findViewById(R.id.error_code_text);
            View refresh = mErrorView.findViewById(R.id.empty_refresh);
            // If the error layout has no refresh button, the panel simply offers no retry.
            if (refresh != null) {
                refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLoad();
                    }
                });
            }
            mErrorView.bringToFront();
            mErrorStub = null;
        }
        showErrorViewAndCode(errorCode);
    }

    public final void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the numeric code as plain text, for example 500 becomes "500". It does nothing until
     * showErrorView has inflated the panel.
     */
    private void showErrorViewAndCode(int code) {
        if (mErrorView != null) {
            String codeStr;
            codeStr = String.valueOf(code);
            mErrorCode.setText(codeStr);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    public final void showLoadingMaskLayout() {
        // Falls back to looking up the mask in the fragment's current view when the cached
        // reference is missing.
        if (mLoadingView == null && getView() != null) {
            mLoadingView = getView().findViewById(R.id.mask_layout);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.bringToFront();
        }
    }

    public final void hideLoadingMaskLayout() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public final void showNoContentPanel() {
        // Uses the same one-shot stub pattern as the error panel. It needs onCreateView to have
        // run, since the stub comes from that layout.
        if (mNoContentView == null) {
            mNoContentView = mNoContentStub.inflate();
            mNoContentStub = null;
        }
        mNoContentView.setVisibility(View.VISIBLE);
    }

    public final void hideNoContentPanel() {
        if (mNoContentView != null) {
            mNoContentView.setVisibility(View.GONE);
        }
    }
}
