/*
 * Base fragment that places a subclass's content in a shared container holding a loading mask and
 * stubs for error and no-content views. The container is inflated once and returned again on later
 * onCreateView calls. Subclasses supply their content through onCreateViewDelegate, and the show
 * and hide methods toggle the mask.
 */
package com.taobao.android.baseui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.android.baseui.R;

public abstract class ResultStatusFragment extends BaseFragment {
	private ViewGroup root;
	private ViewStub mErrorStub;
	private ViewStub mNoContentStub;
	private View mLoadingView;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Because root is cached, the delegate builds its content only the first time.
		if (root == null) {
			root = (ViewGroup) inflater.inflate(R.layout.recyclerview_pagecontainer, container, false);
			mLoadingView = root.findViewById(R.id.mask_layout);
			mErrorStub = (ViewStub) root.findViewById(R.id.network_error_stub);
			mNoContentStub = (ViewStub) root.findViewById(R.id.no_content_stub);
			// The delegate's view is added after the mask, so it is drawn above it unless the mask
			// is brought forward.
			root.addView(onCreateViewDelegate(inflater, root, savedInstanceState));
		}
		return root;
	}

	public final void showLoadingMaskLayout(){
		// Finds the mask through the current view if it has not been cached yet.
		if(mLoadingView==null&&getView()!=null){
			mLoadingView = getView().findViewById(R.id.mask_layout);
		}
		if(mLoadingView!=null){
			mLoadingView.setVisibility(View.VISIBLE);
			// This raises the mask above the delegate content added in onCreateView.
			mLoadingView.bringToFront();
		}
	}

	public final void hideLoadingMaskLayout(){
		if(mLoadingView!=null){
			mLoadingView.setVisibility(View.GONE);
		}
	}
	protected abstract View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState);

}
