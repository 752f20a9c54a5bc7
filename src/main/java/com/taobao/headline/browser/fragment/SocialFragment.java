/*
 * Hosts a child hybrid web view plus a social bar for one item. onViewCreated takes the BaseDO
 * stored under "base", loads its URL in a HybridWebViewFragment placed in webview_container, and
 * builds the social bar for its feed id, hidden until change() asks to show it. Page-start and
 * title callbacks from the web view are reposted as EventBus events for other components to pick
 * up. Back and key presses reach the web fragment through this class. onDestroy tears down the bar
 * first, then detaches the web fragment's listener and filter.
 */
package com.taobao.headline.browser.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.baseui.fragment.BaseFragment;
import com.taobao.android.headline.socialbar.HeadlineSocialBar;
import com.taobao.android.headline.socialbar.HeadlineSocialBarParam;
import com.taobao.android.socialbar.SocialBar;
import com.taobao.headline.browser.R;
import com.taobao.headline.browser.factory.BaseDO;
import com.taobao.headline.browser.filter.BrowserUrlFilter;
import com.taobao.headline.browser.fragment.eventbus.PageStartedEvent;
import com.taobao.headline.browser.fragment.eventbus.SetActionBarTitleEvent;
import com.taobao.headline.browser.util.Constants;
import com.taobao.headline.browser.webview.HybridWebViewFragment;
import com.taobao.headline.browser.webview.IBaseWVUCWebViewFragmentListener;
import com.uc.webview.export.WebView;

import de.greenrobot.event.EventBus;

public class SocialFragment extends BaseFragment {
	private HeadlineSocialBar mSocialBar;
	/**
	 * Looked up from the activity's layout, not this fragment's view; stays null if the activity
	 * lacks social_bar_root, and then every show or hide is a no-op.
	 */
	private ViewGroup mSocialBarParent;

	/**
	 * Set only in initWebview and cleared in unInitWebview; back and key handling return false
	 * while it is null.
	 */
	private HybridWebViewFragment mFragment;

	/**
	 * Relays the web view's callbacks as EventBus events, so subscribers need no reference to this
	 * fragment.
	 */
	private IBaseWVUCWebViewFragmentListener fragmentListener = new IBaseWVUCWebViewFragmentListener() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			PageStartedEvent event = new PageStartedEvent();
			event.setUrl(url);
			EventBus.getDefault().post(event);
		}

		@Override
		public void onReceivedTitle(WebView webView, String title) {
			// A title event is posted only when a web view accompanies the title.
			if (webView != null) {
				SetActionBarTitleEvent event = new SetActionBarTitleEvent();
				event.setTitle(title);
				EventBus.getDefault().post(event);
			}
		}

	};

	public static SocialFragment newInstance(Bundle bundle) {
		SocialFragment fragment = new SocialFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * A null item is ignored, leaving the bar's visibility unchanged.
	 */
	public void change(BaseDO baseDO) {
		if (baseDO != null) {
			changeSocialBar(baseDO);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.social_fragment, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		BaseDO baseDO = null;
		// Saved state wins over arguments when it holds a "base" entry; without one in either
		// nothing is set up and back or key presses return false.
		if (savedInstanceState != null && savedInstanceState.get("base") != null) {
			baseDO = (BaseDO) savedInstanceState.get("base");
		} else {
			baseDO = (BaseDO) getArguments().get("base");
		}
		if (baseDO != null) {
			initWebview(baseDO.getUrl());
			initSocialBar(baseDO.getFeedId());
			// The bar starts hidden even when the item wants it; only changeSocialBar can make it
			// visible.
			showSocialBar(false);
		}
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// The bar is released before the web fragment so no social bar callback runs against a
		// detached web fragment.
		unInitSocialBar();
		unInitWebview();
		super.onDestroy();
	}

	public boolean onBackPressed() {
		boolean bRet = false;
		// The social bar is told of every back press, but its answer is ignored; the result comes
		// only from the web fragment.
		if (mSocialBar != null) {
			mSocialBar.onBackPressed();
		}
		if (mFragment != null) {
			bRet = mFragment.onBackPressed();
		}
		return bRet;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (mFragment != null) {
			bRet = mFragment.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	private void initWebview(String url) {
		Bundle bundle = new Bundle();
		bundle.putString(Constants.INTENT_EXTRA_URL, url);
		// Lazy load off makes the child load the URL as soon as its view is built instead of
		// waiting to become visible.
		bundle.putBoolean(Constants.INTENT_EXTRA_LAZYLOAD, false);

		mFragment = HybridWebViewFragment.newInstance(bundle);
		mFragment.setListener(fragmentListener);

		BrowserUrlFilter filter = new BrowserUrlFilter(getActivity());
		mFragment.registerFilter(filter);

		// The child replaces whatever is in webview_container and is kept off the back stack, so a
		// back press does not pop it; back navigation goes through onBackPressed instead.
		getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.webview_container, mFragment)
				.disallowAddToBackStack().commit();
	}

	private void unInitWebview() {
		if (mFragment != null) {
			mFragment.setListener(null);
			// After this the child's shouldOverrideUrlLoading no longer consults Nav and its
			// callbacks stop reaching fragmentListener.
			mFragment.unRegisterFilter();
			mFragment = null;
		}
	}

	private void changeSocialBar(BaseDO baseDO) {
		boolean bNeedUpdate = false;
		// A feed id of -1 means no feed, as Util.stringToLong returns for an empty id. Example:
		// showSocialBar true with feed 42 shows the bar and calls update(42); feed -1 or
		// showSocialBar false hides it.
		if (baseDO.isShowSocialBar() && baseDO.getFeedId() != -1) {
			bNeedUpdate = true;
		}

		if (bNeedUpdate) {
			showSocialBar(true);
			updateSocialBar(baseDO.getFeedId());
		} else {
			showSocialBar(false);
		}

	}

	private void initSocialBar(long targetId) {
		mSocialBarParent = (ViewGroup) getActivity().findViewById(
				R.id.social_bar_root);
		// Popup parent for sending comments, also taken from the activity's layout rather than
		// this fragment's view.
		ViewGroup sendParentView = (ViewGroup) getActivity().findViewById(
				R.id.comment_send_popup_parent);
		mSocialBar = new HeadlineSocialBar();
		HeadlineSocialBarParam hlParam = new HeadlineSocialBarParam();
		hlParam.setSocialBarStyle(SocialBar.SocialBarStyle.SocialBarStyle_White);
		hlParam.setContext(getActivity());
		hlParam.setBarParent(mSocialBarParent);
		hlParam.setSendParent(sendParentView);
		hlParam.setTargetId(targetId);
		mSocialBar.init(hlParam);
	}

	private void unInitSocialBar() {
		if (mSocialBar != null) {
			mSocialBar.unInit();
			mSocialBar = null;
		}
	}

	private void updateSocialBar(long targetId) {
		// Does nothing once unInitSocialBar has run or before initSocialBar.
		if (mSocialBar != null) {
			mSocialBar.update(targetId);
		}
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden bar takes no layout space.
	 */
	private void showSocialBar(boolean bShow) {
		if (mSocialBarParent != null) {
			if (bShow) {
				mSocialBarParent.setVisibility(View.VISIBLE);
			} else {
				mSocialBarParent.setVisibility(View.GONE);
			}
		}
	}
}
