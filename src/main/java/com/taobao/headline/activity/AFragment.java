/*
 * Base fragment that puts subclass content inside a shared page container with a loading mask and
 * two lazily inflated panels, one for errors and one for empty content. The final onCreateView
 * inflates the container, caches the mask and stubs, then calls onCreateViewDelegate. The error
 * panel's reload button calls onLoad, which subclasses override to load again.
 */
package com.taobao.headline.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import com.taobao.headline.R;
import com.taobao.android.headline.home.util.Utils;
import com.taobao.uikit.extend.component.TBErrorView;

public abstract class AFragment extends Fragment {
    private View mLoadingView;
    private TBErrorView mErrorView;
    private View mNoContentView;
    private ViewStub mErrorStub;
    private ViewStub mNoContentStub;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.bundle_pagecontainer, null, false);
        mLoadingView = rootView.findViewById(R.id.mask_layout);
        mErrorStub = (ViewStub) rootView.findViewById(R.id.network_error_stub);
        mNoContentStub = (ViewStub) rootView.findViewById(R.id.no_content_stub);
        // These are cleared so panels from a destroyed view are not reused; the next show call
        // inflates from the new stubs.
        mErrorView = null;
        mNoContentView = null;
        onCreateViewDelegate(inflater, rootView, savedInstanceState);
        return rootView;
    }

    protected void onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {}
    protected void onLoad() {

    }
    @Override
    public void onDestroyView() {
        if (mErrorView != null) {
            // Drops the reload listener, which refers to this fragment, before the view goes away.
            mErrorView.setButton(TBErrorView.ButtonType.BUTTON_POSITIVE, "",null);
        }
        super.onDestroyView();
    }
    public final void showErrorView() {
        if (mErrorView == null) {
            // A ViewStub can only be inflated once, so the stub reference is cleared after this;
            // this also requires onCreateView to have run.
            mErrorView = (TBErrorView)mErrorStub.inflate();
            mErrorView.bringToFront();
            mErrorView.setButton(TBErrorView.ButtonType.BUTTON_POSITIVE, "重新加载", new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        // When offline, only a toast is shown and the panel stays; when online,
                        // the panel hides and onLoad runs again.
                        if (!Utils.isOnline(getActivity())) {
                            Toast.makeText(getActivity(), "亲，网络状况不好哟~", Toast.LENGTH_SHORT).show();
                        } else {
                            mErrorView.setVisibility(View.GONE);
                            onLoad();
                        }
                    }
                }
            });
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
        // Falls back to a fresh lookup in the current view if no mask is cached.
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
        if (mNoContentView == null) {
            // Like the error panel, this inflates at most once and afterwards only toggles
            // visibility.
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
