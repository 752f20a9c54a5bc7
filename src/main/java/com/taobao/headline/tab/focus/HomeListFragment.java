/*
 * Shows the focus (keyword subscription) list and keeps it in step with the server through
 * FocusService requests whose results come back as EventBus events. onResume, onFirst and
 * onRefresh all call requestFirst; the HomePageEvent reply resets the adapter and refills it with
 * hot, my-focus and recommended sections. Subscribe and unsubscribe requests store the list
 * position in their callback, and the callback events use that position to find the row to update
 * or remove. The adapter and the EventBus registration both live from onCreate to onDestroy, and
 * every handler reaches the list through mAdapter.
 */
package com.taobao.headline.tab.focus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.baseui.fragment.listview.TListData;
import com.taobao.android.baseui.fragment.listview.TListViewFragment;
import com.taobao.android.baseui.ocx.dialog.ExtraDialog;
import com.taobao.android.baseui.ocx.errorview.ErrorCodeObject;
import com.taobao.android.headline.utility.nav.NavHelper;
import com.taobao.android.headline.utility.util.UIUtil;
import com.taobao.headline.R;
import com.taobao.headline.tab.focus.home.HomeListAdapter;
import com.taobao.headline.tab.focus.home.event.FocusErrorRefreshEvent;
import com.taobao.headline.tab.focus.home.event.SubscribeOffUIEvent;
import com.taobao.headline.tab.focus.home.event.SubscribeOnUIEvent;
import com.taobao.headline.tab.focus.home.listdata.MyListData;
import com.taobao.headline.tab.focus.home.listdata.RecommendListData;
import com.taobao.headline.tab.focus.mtop.FocusService;
import com.taobao.headline.tab.focus.mtop.callback.HomePageANCallback;
import com.taobao.headline.tab.focus.mtop.callback.SubscribeOffANCallback;
import com.taobao.headline.tab.focus.mtop.callback.SubscribeOnANCallback;
import com.taobao.headline.tab.focus.mtop.callback.event.HomePageEvent;
import com.taobao.headline.tab.focus.mtop.callback.event.SubscribeOffCallBackEvent;
import com.taobao.headline.tab.focus.mtop.callback.event.SubscribeOnCallBackEvent;
import com.taobao.headline.tab.focus.mtop.resp.FocusHomePageBizResponse;
import com.taobao.headline.tab.focus.mtop.resp.KeyWordFeed;
import com.taobao.headline.tab.focus.util.FocusConstants;
import com.taobao.headline.tab.focus.util.FocusUtil;
import com.ut.mini.UTAnalytics;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeListFragment extends TListViewFragment {

	public static HomeListFragment newInstance() {
		return new HomeListFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any request goes out, so that every reply event reaches the
		// onEventMainThread handlers below.
		EventBus.getDefault().register(this);
		// The adapter has to exist before setAdapter hands it to the base list fragment.
		initListAdapter();
		setPullRefreshMode(PullRefreshMode.PullRefreshMode_FROM_START);
		setAdapter(mAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unInitListAdapter();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking ends any current page and then starts "Page_Focus" on each resume;
		// requestFirst then reloads the whole list every time the fragment becomes visible.
		UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
		UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), "Page_Focus");
		requestFirst();
	}

	@Override
	public View onCreateHeadView(LayoutInflater inflater, ViewGroup parent) {
		return UIUtil.inflaterViewFromRes(getContext(), R.layout.tab_fragment_focus_head, parent);
	}

	@Override
	public void onFirst() {
		requestFirst();
	}

	@Override
	public void onRefresh() {
		requestFirst();
	}

	@Override
	public void onNext() {
		hideLoadingMaskLayout();
	}

	@Override
	public void onListItemClick(View view, int position, long id) {
		// Positions that hold no TListData give null, and the click is then ignored.
		TListData listData = getTListDataFromPosition(position);
		if (listData != null) {
			switch (listData.getType()) {
				// Recommended rows and my-focus rows both open the feed's detail URL; any other
				// row type does nothing on click.
				case FocusConstants.TListType_List_FocusRecommendData: {
					//推荐focus
					RecommendListData recommendListData = FocusUtil.getRecommendData(listData);
					if (recommendListData != null) {
						KeyWordFeed keyWordFeed = recommendListData.getFeed();
						if (keyWordFeed != null) {
							NavHelper.nav(getContext(), keyWordFeed.getDetailUrl());
						}
					}
					break;
				}
				case FocusConstants.TListType_List_FocusMyData: {
					MyListData myListData = FocusUtil.getMyListData(listData);
					if (myListData != null) {
						KeyWordFeed keyWordFeed = myListData.getFeed();
						if (keyWordFeed != null) {
							NavHelper.nav(getContext(), keyWordFeed.getDetailUrl());
						}
					}
					break;
				}
			}
		}
	}

	private TListData getTListDataFromPosition(int position) {
		TListData pRet = null;
		Object object = mAdapter.getItem(position);
		// Any adapter item that is not a TListData, such as a header view object, maps to null, so
		// callers must check for null.
		if (object != null && object instanceof TListData) {
			pRet = (TListData) object;
		}
		return pRet;
	}

	/**
	 * Built on the first long press and reused afterwards; the button listeners are set again on
	 * each press so that they capture that press's position.
	 */
	private ExtraDialog mDeleteDialog;

	@Override
	public boolean OnListItemLongClick(View view, final int position, long id) {
		boolean bRet = false;
		// Only my-focus rows can be deleted; for any other row this returns false, so the long
		// click is not consumed.
		final MyListData myListData = checkMyListData(position);
		if (myListData != null) {
			//delete
			if (mDeleteDialog == null) {
				mDeleteDialog = new ExtraDialog(getContext());
				// Set only when the dialog is created, because Android needs window features
				// requested before any content is added, and showDialog adds the content.
				mDeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
			mDeleteDialog.showDialog(R.layout.focus_delete_keyword_dailog,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Looked up after showDialog, since that call inflates the dialog layout that holds
			// these buttons.
			TextView dailogOk = (TextView) mDeleteDialog.findViewById(R.id.dailog_ok);
			if (dailogOk != null) {
				dailogOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//need request server off
						subscribeOff(myListData.getFeed().getKeyId(), position);
						mDeleteDialog.dismiss();
					}
				});
			}
			TextView dailogCancel = (TextView) mDeleteDialog.findViewById(R.id.dailog_cancel);
			if (dailogCancel != null) {
				dailogCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mDeleteDialog.dismiss();
					}
				});
			}
			bRet = true;
		}
		return bRet;
	}

	private MyListData checkMyListData(int position) {
		MyListData pRet = null;
		TListData listData = getTListDataFromPosition(position);
		if (listData != null && listData.getType() == FocusConstants.TListType_List_FocusMyData) {
			pRet = FocusUtil.getMyListData(listData);
		}
		return pRet;
	}

	public void onEventMainThread(FocusErrorRefreshEvent event) {
		loadRefresh();
	}

	/**
	 * Statuses other than Success and Error are ignored, and the list is then left as it is.
	 */
	public void onEventMainThread(HomePageEvent event) {
		switch (event.getCallbackStatus()) {
			case ANCallBackStatus_Success: {
				onHomePageEventSuccess(event);
				break;
			}
			case ANCallBackStatus_Error: {
				onHomePageEventError(event.getErrorCode());
				break;
			}
		}
	}

	/**
	 * Row UI events carry the keyword id and row position, and both are passed on into the request
	 * so the reply can find the row again.
	 */
	public void onEventMainThread(SubscribeOnUIEvent event) {
		subscribeOn(event.getKeyId(), event.getPosition());
	}

	public void onEventMainThread(SubscribeOffUIEvent event) {
		subscribeOff(event.getKeyId(), event.getPosition());
	}

	public void onEventMainThread(SubscribeOnCallBackEvent event) {
		switch (event.getCallbackStatus()) {
			case ANCallBackStatus_Success: {
				onEventSubscribeOnCallBackSuccess(event);
				break;
			}
			case ANCallBackStatus_Error: {
				Toast.makeText(getActivity(), " 聚焦失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * Only a recommended row at the stored position gets its feed marked as subscribed; refresh
	 * then redraws the list so the row shows the new state.
	 */
	private void onEventSubscribeOnCallBackSuccess(SubscribeOnCallBackEvent event) {
		Toast.makeText(getActivity(), "聚焦成功", Toast.LENGTH_SHORT).show();
		TListData listData = getTListDataFromPosition(event.getPosition());
		RecommendListData recommendListData = FocusUtil.getRecommendData(listData);
		if (recommendListData != null) {
			recommendListData.getFeed().setSubScribed(true);
		}
		refresh();
	}

	public void onEventMainThread(SubscribeOffCallBackEvent event) {
		switch (event.getCallbackStatus()) {
			case ANCallBackStatus_Success: {
				onEventSubscribeOffCallBackSuccess(event);
				break;
			}
			case ANCallBackStatus_Error: {
				Toast.makeText(getActivity(), "聚焦失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * What happens depends on the row type at the position stored in the callback: a my-focus row
	 * is removed through removeMyData and removeMyHead, a recommended row has its subscribed flag
	 * cleared, and a hot row only shows a toast.
	 */
	private void onEventSubscribeOffCallBackSuccess(SubscribeOffCallBackEvent event) {
		TListData listData = getTListDataFromPosition(event.getPosition());
		if (listData != null) {
			switch (listData.getType()) {
				case FocusConstants.TListType_List_FocusMyData: {
					mAdapter.removeMyData(event.getPosition());
					mAdapter.removeMyHead();
					break;
				}
				case FocusConstants.TListType_List_FocusRecommendData: {
					//取消聚焦
					Toast.makeText(getActivity(), "取消聚焦", Toast.LENGTH_SHORT).show();
					RecommendListData recommendListData = FocusUtil.getRecommendData(listData);
					if (recommendListData != null) {
						KeyWordFeed keyWordFeed = recommendListData.getFeed();
						if (keyWordFeed != null) {
							keyWordFeed.setSubScribed(false);
						}
					}
					break;
				}
				case FocusConstants.TListType_List_FocusHot: {
					//取消聚焦
					Toast.makeText(getActivity(), "取消聚焦", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
		// Runs even when no row is found at that position, so the loading and pull-refresh states
		// are still cleared.
		refresh();
	}

	/**
	 * Sends the same app, version and userType fields as requestFirst, plus the keyword id; the
	 * position goes into the callback and comes back in SubscribeOnCallBackEvent.
	 */
	private void subscribeOn(long keywordId, final int position) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("app", "hl");
		dataMap.put("version", "9.0");
		dataMap.put("userType", 1);
		dataMap.put("keywordId", keywordId);
		SubscribeOnANCallback callback = new SubscribeOnANCallback(position);
		FocusService.get().subscribeOn(dataMap, callback);
	}

	private void subscribeOff(long keywordId, final int position) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("app", "hl");
		dataMap.put("version", "9.0");
		dataMap.put("userType", 1);
		dataMap.put("keywordId", keywordId);
		SubscribeOffANCallback callback = new SubscribeOffANCallback(position);
		FocusService.get().subscribeOff(dataMap, callback);
	}

	/**
	 * A first request clears the adapter before adding anything, so a reload replaces the list
	 * instead of adding to it. Sections are added as hot, then my-focus, then recommended, and
	 * that order is the order they appear in the list. The server timestamp is stored on the
	 * adapter.
	 */
	private void onHomePageEventSuccess(HomePageEvent event) {
		if (event.isFirstRequest()) {
			mAdapter.resetData();
		}
		FocusHomePageBizResponse data = event.getResponse();
		if (data != null) {
			if (data.getWeeklyHotWords() != null) {
				addHot(data.getWeeklyHotWords());
			}
			if (data.getMyFocusWords() != null) {
				addMy(data.getMyFocusWords());
			}
			if (data.getRecommendFocusWords() != null) {
				addRecommend(data.getRecommendFocusWords());
			}
			// Skipped when the response is null, and in that case the adapter keeps its old
			// timestamp.
			updateTimestamp(data.getTimestamp());
		}
		refresh();
	}

	private void onHomePageEventError(int errorCode) {
		showErrorUI(true, errorCode);
		refresh();
	}

	private void initListAdapter() {
		mAdapter = new HomeListAdapter();
		mAdapter.init(getContext());
	}

	/**
	 * mAdapter is set to null after unInit so that refresh and showEmptyUI, which check for null,
	 * do nothing after destroy.
	 */
	private void unInitListAdapter() {
		if (mAdapter != null) {
			mAdapter.unInit();
			mAdapter = null;
		}
	}

	private void showErrorUI(boolean bShow, int errorCode) {
		mAdapter.resetData();
		if (mAdapter != null) {
			ErrorCodeObject params = new ErrorCodeObject();
			params.setErrorCode(errorCode);
			mAdapter.showErrorView(bShow, params);
		}
	}

	private void showEmptyUI() {
		if (mAdapter != null) {
			mAdapter.resetData();
			mAdapter.showEmptyView(true);
		}
	}


	/**
	 * Builds a home-page request with no keyword id. The callback is marked as a first request, so
	 * onHomePageEventSuccess resets the adapter before it adds data.
	 */
	private void requestFirst() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("app", "hl");
		dataMap.put("version", "9.0");
		dataMap.put("userType", 1);
		HomePageANCallback callback = new HomePageANCallback();
		callback.setIsFirstRequest(true);
		FocusService.get().homePage(dataMap, callback);
	}

	private void addHot(List<KeyWordFeed> list) {
		mAdapter.addHot(list);
	}

	/**
	 * The my-focus header is added only when there is at least one item; an empty list adds
	 * nothing at all.
	 */
	private void addMy(List<KeyWordFeed> list) {
		if (list != null && !list.isEmpty()) {
			mAdapter.addMyHead();
			mAdapter.addMyData(list);
		}
	}

	/**
	 * A null or empty list adds the recommend empty placeholder in place of a header and rows.
	 */
	private void addRecommend(List<KeyWordFeed> list) {
		if (list != null && !list.isEmpty()) {
			mAdapter.addRecommendHead();
			mAdapter.addRecommendData(list);
		} else {
			mAdapter.addRecommendEmpty();
		}
	}

	private void updateTimestamp(long timestamp) {
		mAdapter.timestamp = timestamp;
	}

	/**
	 * Called after each server reply. It hides the loading mask, ends the pull-refresh animation,
	 * switches to the empty view if the adapter has no items, and then tells the list to redraw.
	 */
	public void refresh() {
		if (mAdapter != null) {
			hideLoadingMaskLayout();
			refreshListViewComplete();
			if (mAdapter.isEmpty()) {
				showEmptyUI();
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Created in onCreate and set to null in onDestroy; handlers other than refresh and
	 * showEmptyUI use it without checking for null.
	 */
	private HomeListAdapter mAdapter;
}
