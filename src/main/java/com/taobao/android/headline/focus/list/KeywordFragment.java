/*
 * Shows a paged grid of keywords and lets the user subscribe to or unsubscribe from each one.
 * onRefresh and onLoadMore build the same parameter map for KeywordService. They differ in the
 * action value and the cursor: refresh sends a fixed -1, while load more sends the publishId of
 * the last loaded item. FocusListANCallback either replaces or appends the adapter rows, then ends
 * the loading indicators through loadWinUp. The adapter's button and error view post bus events
 * that arrive here; the subscribe callbacks then flip subScribed on the row at the stored position
 * and redraw.
 */
package com.taobao.android.headline.focus.list;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.squareup.otto.Subscribe;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeResp;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeService;
import com.taobao.android.headline.common.ui.fragment.listview.TListViewStatusAdapter;
import com.taobao.android.headline.common.ui.ocx.errorview.ErrorCodeObject;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.focus.list.entity.FocusKeyword;
import com.taobao.android.headline.focus.list.entity.KeywordListData;
import com.taobao.android.headline.focus.list.event.InteractClickEvent;
import com.taobao.android.headline.focus.list.event.KeywordErrorRefreshEvent;
import com.taobao.android.headline.focus.list.mtop.KeywordListResponseData;
import com.taobao.android.headline.focus.list.mtop.KeywordService;
import com.taobao.android.headline.focus.list.util.Constants;
import com.taobao.android.nav.Nav;

import java.util.HashMap;
import java.util.Map;

public class KeywordFragment extends GridViewFragment {
	
	/**
	 * Chooses Initialize over Refresh for the next onRefresh; it is cleared once the first request
	 * is sent and set again by KeywordErrorRefreshEvent.
	 */
	private boolean mIsFirst = true;

	/**
	 * Number of keywords asked for per request, for both refresh and load more.
	 */
	private int pageSize = 10;

	public KeywordFragment() {
		
	}
	
	public static KeywordFragment newInstance() {
		KeywordFragment fragment = new KeywordFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;

	}

	@Override
	public TListViewStatusAdapter getAdapter() {
		return null;
	}
	
	@Override
	public void initView(View view) {
		super.initView(view);
		// Opens the keyword's detailUrl and logs the click with its keyId; rows with no keyword or
		// no detailUrl do nothing.
		mGridViewContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KeywordListData data = (KeywordListData)mAdapter.getItem(position);

				FocusKeyword keyword = data.getKeyword();
				if (keyword != null && keyword.detailUrl != null) {
					Nav.from(getActivity()).toUri(keyword.detailUrl);
					TBSUserTracker.commitClickEvent("Page_AllKeyWord", "Page_AllKeyWord_KeyWord", "KeyWord_id=" + keyword.keyId);
				}
			}
		});
	}

	@Override
	protected void onRefresh() {

		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put(Constants.APP, Constants.HEADLINE_MTOP_APP);
		dataMap.put(Constants.VERSION, Constants.FOCUS_LIST_VERION);
		dataMap.put(Constants.USERTYPE, Constants.DEFAULT_USERTYPE);
		// For example, the first onRefresh sends Initialize, and every later pull sends Refresh.
		dataMap.put(Constants.ACTION, mIsFirst ? Constants.QueryAction.Initialize : Constants.QueryAction.Refresh);
		dataMap.put(Constants.PAGRSIZE, pageSize);
		dataMap.put(Constants.PUBLISHID, -1);

		// true makes the callback clear the adapter before adding the returned keywords.
		FocusListANCallback callback = new FocusListANCallback(true);
		KeywordService.get().focusList(dataMap, callback);

		// Cleared once the request is issued, not when it succeeds, so a retry after a failed
		// first load goes out as Refresh unless the error view posts KeywordErrorRefreshEvent.
		mIsFirst = false;
	}

	@Override
	protected void onLoadMore() {

		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put(Constants.APP, Constants.HEADLINE_MTOP_APP);
		dataMap.put(Constants.VERSION, Constants.FOCUS_LIST_VERION);
		dataMap.put(Constants.USERTYPE, Constants.DEFAULT_USERTYPE);
		dataMap.put(Constants.ACTION, Constants.QueryAction.LoadMore);
		dataMap.put(Constants.PAGRSIZE, pageSize);
		// The cursor is the publishId of the last row, so this expects at least one loaded item
		// whose keyword is set.
		KeywordListData data = (KeywordListData)mAdapter.getItem(mAdapter.getCount() - 1);
		dataMap.put(Constants.PUBLISHID, data.getKeyword().publishId);

		// false makes the callback append the returned keywords after the existing rows.
		FocusListANCallback callback = new FocusListANCallback(false);
		KeywordService.get().focusList(dataMap, callback);
	}

	/**
	 * Clears all rows, shows the error view with the given code, stops the loading mask and load
	 * state, then redraws; nothing happens while there is no adapter.
	 */
	public void showErrorUI(int errCode){
		
		if(mAdapter != null){
			mAdapter.resetData();
			final ErrorCodeObject params = new ErrorCodeObject();
			params.setErrorCode(errCode);
			mAdapter.showErrorView(true, params);
			this.hideLoadingMaskLayout();
			this.onLoadComplete();
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Clears all rows and shows the empty view; unlike showErrorUI, it leaves the loading
	 * indicators alone.
	 */
	public void showEmptyUI(){
		if(mAdapter != null){
			mAdapter.resetData();
			mAdapter.showEmptyView(true);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Receives the button clicks posted by the adapter; InteractType_Add subscribes, and any other
	 * type unsubscribes.
	 */
	@Subscribe
	public void onEventMainThread(InteractClickEvent event){

		if (event.getType() == InteractClickEvent.InteractType.InteractType_Add) {
			subscribeOn(event.getPosition(), event.getKeywordId());
		} else {
			subscribeOff(event.getPosition(), event.getKeywordId());
		}
	}
	
	/**
	 * Forcing mIsFirst back to true makes this retry send Initialize, as the very first load did.
	 */
	@Subscribe
	public void onEventMainThread(KeywordErrorRefreshEvent event){

		mIsFirst = true;
		onRefresh();
	}

	/**
	 * The position is kept in the callback so the success handler can mark that same row; the
	 * click is logged with state=2 right away, before the server answers.
	 */
	public void subscribeOn(int position, long keywordId) {
		FocusOnANCallback callback = new FocusOnANCallback(position);
		SubscribeService.get().subscribeKeyword(MTopUtil.getMtopKeyApp(), MTopUtil.getSubscribeKeyWordVersion(),
				                                MTopUtil.getUserType(), keywordId, callback);
		TBSUserTracker.commitClickEvent("Page_AllKeyWord", "Page_AllKeyWord_Button-AccountBtn", "KeyWord_id=" + keywordId, "state=2");
	}

	/**
	 * Mirrors subscribeOn through unSubscribeKeyword, with the click logged as state=1.
	 */
	public void subscribeOff(int position, long keywordId) {
		FocusOffANCallback callback = new FocusOffANCallback(position);
		SubscribeService.get().unSubscribeKeyword(MTopUtil.getMtopKeyApp(), MTopUtil.getSubscribeKeyWordVersion(),
				                                  MTopUtil.getUserType(), keywordId, callback);
		TBSUserTracker.commitClickEvent("Page_AllKeyWord", "Page_AllKeyWord_Button-AccountBtn", "KeyWord_id=" + keywordId, "state=1");
	}
	
	/**
	 * Ends the load state and hides the mask; the list callback calls it after every error and
	 * after every success that finds an adapter.
	 */
	public void loadWinUp() {
		this.onLoadComplete();
		this.hideLoadingMaskLayout();

		if(mAdapter == null){
		}
	}

	/**
	 * On success, sets subScribed to true on the KeywordListData at the row index captured at
	 * click time, then redraws so the adapter binds the subscribed icon.
	 */
	private class FocusOnANCallback extends ANCallbackEx<SubscribeResp> {

		private int position;
		
		public FocusOnANCallback(int position) {
			this.position = position;
		}

		@Override
		public void onSuccessEx(ANResponse arg0, ANRequest arg1, SubscribeResp subScribeData) {
			if (mAdapter != null) {
				KeywordListData data = (KeywordListData)mAdapter.getItem(position);
				FocusKeyword keyword = data.getKeyword();
				if (keyword != null) {
					keyword.subScribed = true;
				}
				mAdapter.notifyDataSetChanged();
				Toast.makeText(getActivity(), "聚焦成功", Toast.LENGTH_LONG).show();

			}
		}

		@Override
		public void onErrorEx(ANResponse arg0, ANRequest arg1, int arg2) {
			// Checked because the fragment may no longer be attached when the response arrives.
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "聚焦失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancelEx() {

		}
	}

	/**
	 * Same as FocusOnANCallback, but sets subScribed to false so the plus icon comes back.
	 */
	private class FocusOffANCallback extends ANCallbackEx<SubscribeResp> {

		private int position;

		public FocusOffANCallback(int position) {
			this.position = position;
		}

		@Override
		public void onSuccessEx(ANResponse arg0, ANRequest arg1, SubscribeResp subScribeData) {
			if (mAdapter != null) {
				KeywordListData data = (KeywordListData)mAdapter.getItem(position);
				FocusKeyword keyword = data.getKeyword();
				if (keyword != null) {
					keyword.subScribed = false;
				}
				mAdapter.notifyDataSetChanged();
				Toast.makeText(getActivity(), "取消聚焦", Toast.LENGTH_LONG).show();

			}
		}

		@Override
		public void onErrorEx(ANResponse arg0, ANRequest arg1, int arg2) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "聚焦失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancelEx() {

		}
	}

	/**
	 * Delivers a keyword page into the adapter; mIsRefresh decides whether the page replaces the
	 * current rows or is added after them.
	 */
	private class FocusListANCallback implements IANCallback<KeywordListResponseData> {

		private boolean mIsRefresh;

		public FocusListANCallback(boolean isRefresh) {
			mIsRefresh = isRefresh;
		}

		@Override
		public void onSuccess(ANResponse arg0, ANRequest arg1, KeywordListResponseData data) {
			if (mAdapter != null) {
				// A null or empty page leaves the rows untouched but still ends the loading
				// indicators below.
				if (data != null && data.keywordList != null && !data.keywordList.isEmpty()) {
					if (mIsRefresh) {
						// resetData and addKeywords(..., true) both clear before adding; the new
						// server timestamp is then stored so the dates shown are relative to it.
						mAdapter.resetData();
						mAdapter.addKeywords(data.keywordList, true);
						mAdapter.resettime(data.timestamp);
						mAdapter.notifyDataSetChanged();

					} else {
						mAdapter.addKeywords(data.keywordList, false);
						mAdapter.resettime(data.timestamp);
						mAdapter.notifyDataSetChanged();
					}

				}
				// Reached only when an adapter exists; with no adapter, the success path skips
				// loadWinUp.
				loadWinUp();
				return;
			}
		}

		@Override
		public void onError(ANResponse arg0, ANRequest arg1, int arg2) {
			// On failure the current rows are kept and only the loading indicators are stopped.
			loadWinUp();
		}

		@Override
		public void onCancel() {
			
		}
	}
}
