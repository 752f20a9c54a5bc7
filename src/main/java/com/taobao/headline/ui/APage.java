/*
 * Fragment base that wraps every page in a shared container holding a loading mask, an error view
 * and a no-content panel. Subclasses add their content through onCreateViewDelegate, and the final
 * show and hide methods toggle these overlays. The error and no-content views sit in ViewStubs
 * that are inflated on first show.
 */
package com.taobao.headline.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.headline.R;
import com.taobao.uikit.extend.component.TBErrorView;

public abstract class APage extends Fragment {
    private View mLoadingView;
    private ViewStub mErrorStub;
    TBErrorView mErrorView;
    private ViewStub mNoContentStub;
    private View mNoContentView;

    protected void onCreateViewDelegate(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    }

    /**
     * Final, so every page gets the shared container. onCreateViewDelegate receives that container
     * rather than the fragment's own parent.
     */
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without a parent; the fragment system attaches the returned view.
        final ViewGroup baseView = (ViewGroup) inflater.inflate(
             R.layout.headline_pagecontainer, null, false);
        mLoadingView = baseView.findViewById(R.id.mask_layout);
        mErrorStub = (ViewStub) baseView.findViewById(R.id.network_error_stub);
        mNoContentStub = (ViewStub) baseView.findViewById(R.id.no_content_stub);
        // Cleared because onCreateView can run again for the same fragment after onDestroyView,
        // with fresh stubs.
        mErrorView = null;
        mNoContentView = null;
        onCreateViewDelegate(inflater, baseView, savedInstanceState);
        return baseView;
    }

    protected void onLoad() {
    }

    @Override
    public void onDestroyView() {
        if (mErrorView != null) {
            // Replaces the retry button with one that has empty text and no listener, so the error
            // view stops holding this page through RetryClickListener.
            mErrorView.setButton(TBErrorView.ButtonType.BUTTON_POSITIVE, "", null);
        }
        super.onDestroyView();
    }

    public final void showErrorView() {
        // The stub is inflated on the first call only and then dropped, since a ViewStub cannot be
        // inflated twice; later calls just show the view. This must follow onCreateView, which
        // sets the stub.
        if (mErrorView == null) {
            mErrorView = (TBErrorView) mErrorStub.inflate();
            mErrorView.bringToFront();
            mErrorView.setButton(TBErrorView.ButtonType.BUTTON_POSITIVE, "重新加载", new RetryClickListener(this));
            mErrorStub = null;
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    public final void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    public final void showLoadingMaskLayout() {
        // Falls back to looking up the mask in the current view when the field is unset.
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
        // Uses the same one-time stub inflation as the error view; the panel is made visible on
        // every call, including the first.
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
