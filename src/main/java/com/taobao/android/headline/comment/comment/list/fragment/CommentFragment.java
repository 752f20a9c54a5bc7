/*
 * Shows a paged comment list: a hot-comment section followed by a paged target-comment section,
 * with likes toggled per row. onCreate reads the CommentListParam from the arguments, registers on
 * the event bus and builds the adapter and three request objects, which onDestroy tears down
 * again. A first load or refresh fetches the hot list; its success callback resets the adapter and
 * then requests the first target page, and each later page is keyed by the id and timestamp of the
 * last row. Results, like toggles and error retries all arrive as bus events, and clicks are
 * forwarded to an optional ICommentFragmentListener.
 */
package com.taobao.android.headline.comment.comment.list.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.taobao.android.headline.comment.CommentListParam;
import com.taobao.android.headline.comment.R;
import com.taobao.android.headline.comment.comment.list.event.ShowBottomBarEvent;
import com.taobao.android.headline.comment.comment.list.fragment.adapter.CommentAdapter;
import com.taobao.android.headline.comment.comment.list.fragment.adapter.ICommentAdapterListener;
import com.taobao.android.headline.comment.comment.list.fragment.adapter.event.CommentErrorRefreshEvent;
import com.taobao.android.headline.comment.comment.list.fragment.adapter.event.InteractClickEvent;
import com.taobao.android.headline.comment.comment.list.fragment.adapter.request.InteractRequest;
import com.taobao.android.headline.comment.comment.list.fragment.adapter.request.event.InteractAddCallBackEvent;
import com.taobao.android.headline.comment.comment.list.fragment.adapter.request.event.InteractRemoveCallBackEvent;
import com.taobao.android.headline.comment.comment.list.request.hot.ListHotRequest;
import com.taobao.android.headline.comment.comment.list.request.hot.event.ListHotCallBackEvent;
import com.taobao.android.headline.comment.comment.list.request.target.ListTargetRequest;
import com.taobao.android.headline.comment.comment.list.request.target.TargetRequestData;
import com.taobao.android.headline.comment.comment.list.request.target.event.ListTargetCallBackEvent;
import com.taobao.android.headline.comment.util.Constants;
import com.taobao.android.headline.commentsend.mtop.Comment;
import com.taobao.android.headline.common.ui.fragment.listview.TListViewFragment;
import com.taobao.android.headline.common.ui.ocx.errorview.ErrorCodeObject;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.util.UIUtil;

import java.util.List;

/**
 * Description : 评论列表的fragment，主要是为了更多页面能复用该项功能
 */
public class CommentFragment extends TListViewFragment {
	/**
	 * Key shared by the constructor and onCreate, so the parameter can be restored from the
	 * arguments after the fragment is recreated through the no-argument constructor.
	 */
	private static final String ARG_PARAM = "param";
	private CommentListParam mParam;
	private CommentAdapter mAdapter;

	/**
	 * May be null; every click path checks it before calling.
	 */
	private ICommentFragmentListener mListener;

	public static CommentFragment newInstance(CommentListParam param) {
		return new CommentFragment(param);
	}

	/**
	 * needed by android for rotate
	 */
	public CommentFragment() {
		super();
	}

	/**
	 * The parameter is kept both in the field and in the arguments; onCreate reads it again from
	 * the arguments, so either constructor ends with the same mParam.
	 */
	public CommentFragment(CommentListParam param) {
		super();
		mParam = param;
		Bundle args = new Bundle();
		args.putSerializable(ARG_PARAM, param);
		setArguments(args);
	}

	public void register(ICommentFragmentListener listener) {
		mListener = listener;
	}

	public void unRegister() {
		mListener = null;
	}

	/**
	 * Needs onCreate to have run, since it uses mAdapter directly; checkEmpty runs first so an
	 * empty-view state switches back to content before the list is redrawn.
	 */
	public void addFrontTargetData(Comment comment) {
		mAdapter.addFrontTargetData(comment);
		checkEmpty();
		refresh();
	}

	/**
	 * Scans rows for a matching id and removes only the first match; rows that are not ListData
	 * give null and are skipped. For example, rows [head, id 5, id 7] and id 7 remove index 2.
	 */
	public void remove(Comment comment) {
		long id = comment.getId();

		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			Comment comm = getCommentFromPosition(i);
			if (comm != null && comm.getId() == id) {
				mAdapter.remove(i);
				break;
			}
		}
		// The list view only shows the change once it is told of it.
		refresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam = (CommentListParam) getArguments().getSerializable(ARG_PARAM);
		}

		// Registration must come before any request is sent, or the callback events would not
		// reach this fragment.
		EventHelper.register(this);

		// The adapter is built before setAdapter and the requests all share mParam; no request
		// fires until onFirst.
		initListAdapter();
		initHotRequest(getActivity(), mParam);
		initTargetRequest(getActivity(), mParam);
		initInteractRequest(mParam);
		setAdapter(mAdapter);
	}

	@Override
	public void onDestroy() {
		// Requests are released before the adapter, then the bus registration is dropped so no
		// late callback touches the nulled adapter.
		unInitInteractRequest();
		unInitHotRequest();
		unInitTargetRequest();
		unInitListAdapter();

		EventHelper.unregister(this);

		super.onDestroy();
	}

	@Override
	public void onFirst() {
		// First load and pull-to-refresh both restart from the hot list; its success callback
		// chains to the first target page.
		requestFirstHot();
	}

	@Override
	public void onRefresh() {
		requestFirstHot();
	}

	@Override
	public void onNext() {
		// The last row supplies the paging cursor; if it is not a ListData row, the whole list is
		// reloaded from the hot request instead.
		int count = mAdapter.getCount();
		ListData listData = getListDataFromPosition(count - 1);
		if (listData != null) {
			Comment comment = listData.getComment();
			requestNextTarget(comment);
		} else {
			requestFirstHot();
		}
	}

	@Override
	public void onLastVisible() {
		refreshFromEnd();
	}

	@Override
	public void onListItemClick(View view, int position, long id) {
		if (mListener != null) {
			Comment comment = getCommentFromPosition(position);
			if (comment != null) {
				mListener.onItemClick(comment);
			}
		}
	}

	@Override
	public boolean OnListItemLongClick(View view, int position, long id) {
		if (mListener != null) {
			Comment comment = getCommentFromPosition(position);
			if (comment != null) {
				mListener.onLongClick(comment);
			}
		}
		return false;
	}

	@Subscribe
	public void onEventMainThread(ListHotCallBackEvent event) {
		// Only success and error statuses are acted on; any other status is ignored.
		switch (event.getCallbackStatus()) {
		case ANCallBackStatus_Success:
			onListHotCallBackSuccess(event);
			break;
		case ANCallBackStatus_Error:
			onListHotCallBackError(event.getErrorCode());
			break;
		default:
			break;
		}
	}

	private void onListHotCallBackSuccess(ListHotCallBackEvent event) {
		// The adapter is reset so a refresh replaces old rows; the hot heading is added only on
		// the first page and only when the list is non-empty, while the first target page is
		// requested in every success case.
		showBottomBar(true);
		mAdapter.resetData();
		List<Comment> list = event.getList();

		if (list != null && list.size() > 0) {
			if (event.isFirst()) {
				mAdapter.addHotHead();
			}

			mAdapter.addHotData(list);
		}

		requestFirstTarget();
	}

	/**
	 * showErrorUI clears the adapter before the error row is shown, and the bottom bar is hidden.
	 */
	private void onListHotCallBackError(int errorCode) {
		showErrorUI(true, errorCode);
		showBottomBar(false);
		refresh();
	}

	@Subscribe
	public void onEventMainThread(ListTargetCallBackEvent event) {
		switch (event.getCallbackStatus()) {
		case ANCallBackStatus_Success:
			onListTargetCallBackSuccess(event);
			break;
		case ANCallBackStatus_Error:
			onListTargetCallBackError(event.getErrorCode());
			break;
		default:
			break;
		}
	}

	private void onListTargetCallBackSuccess(ListTargetCallBackEvent event) {
		// On success with rows the end-of-list state is cleared with an empty text; a null or
		// empty list marks the end and shows the no-content string.
		String str = "";
		List<Comment> list = event.getList();

		if (list != null) {
			if (list.size() > 0) {
				if (event.isFirst()) {
					mAdapter.addTargetHead();
				}
				// The server's total count is passed along with the rows.
				mAdapter.addTargetData(list, event.getTotalCount());
				setEndLoadingStateChange(false, str);
			} else {
				str = BaseUtil.getResourcesString(getContext(),
						R.string.comment_pulltorefresh_no_content);
				setEndLoadingStateChange(true, str);
			}
		} else {
			str = BaseUtil.getResourcesString(getContext(),
					R.string.comment_pulltorefresh_no_content);
			setEndLoadingStateChange(true, str);
		}

		// The empty check runs after rows are added, so a page with no hot or target rows shows
		// the empty layout.
		checkEmpty();
		refresh();
	}

	private void onListTargetCallBackError(int errorCode) {
		showBottomBar(false);
		showErrorUI(true, errorCode);
		refresh();
	}

	/**
	 * 当获取列表失败时，再点击刷新
	 * 
	 * @param event
	 */
	@Subscribe
	public void onEventMainThread(CommentErrorRefreshEvent event) {
		// Retries the load through the base class after an error row was tapped.
		loadRefresh();
	}

	/**
	 * 计提点击事件处理
	 * 
	 * @param event
	 */
	@Subscribe
	public void onEventMainThread(InteractClickEvent event) {
		// The row position travels through the request so the matching callback can find the row
		// to update.
		switch (event.getType()) {
		case InteractType_Add:
			mInteractRequest.interactAdd(event.getCommentId(),
					event.getPosition());

			break;
		case InteractType_Remove:
			mInteractRequest.interactRemove(event.getCommentId(),
					event.getPosition());

			break;
		default:
			break;
		}
	}

	/**
	 * 计提+1返回
	 * 
	 * @param event
	 */
	@Subscribe
	public void onEventMainThread(InteractAddCallBackEvent event) {
		// Only success changes the row; on failure the like state and count stay as they were.
		switch (event.getCallbackStatus()) {
		case ANCallBackStatus_Success:
			onAddCallBackSuccess(event.getPosition());
			break;
		default:
			break;
		}
	}

	/**
	 * 计提-1返回
	 * 
	 * @param event
	 */
	@Subscribe
	public void onEventMainThread(InteractRemoveCallBackEvent event) {
		switch (event.getCallbackStatus()) {
		case ANCallBackStatus_Success:
			onRemoveCallBackSuccess(event.getPosition());
			break;
		default:
			break;
		}
	}

	/**
	 * Updates the comment in place: for example, count 3 with status off becomes 4 with status on,
	 * then the list is redrawn.
	 */
	private void onAddCallBackSuccess(int position) {
		Comment comment = getCommentFromPosition(position);
		if (comment == null) {
			return;
		}
		Comment.InteractCountStatus interactCountStatus = comment
				.getInteractCountStatus();

		interactCountStatus.setFavourStatus(true);
		interactCountStatus.setFavourCount(interactCountStatus.getFavourCount()
				+ 1L);
		refreshListView();
	}

	/**
	 * Mirror of the add case: the status is cleared and the count drops by one, so 4 becomes 3.
	 */
	private void onRemoveCallBackSuccess(int position) {
		Comment comment = getCommentFromPosition(position);
		if (comment == null) {
			return;
		}
		Comment.InteractCountStatus interactCountStatus = comment
				.getInteractCountStatus();

		interactCountStatus.setFavourStatus(false);
		interactCountStatus.setFavourCount(interactCountStatus.getFavourCount()
				- 1L);
		refreshListView();
	}

	/**
	 * 刷新列表
	 */
	public void refresh() {
		// Hides the loading mask, ends the pull-to-refresh state and redraws rows; callers use it
		// after every data change.
		hideLoadingMaskLayout();
		refreshListViewComplete();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Turns a row position plus a floor index into a Comment from that row's palist and passes it
	 * to the fragment listener.
	 */
	private ICommentAdapterListener adapterListener = new ICommentAdapterListener() {

		@Override
		public void onFloorItemClick(int position, int floorPos) {
			if (mListener != null) {
				Comment comment = getFloorCommentFromPosition(position,
						floorPos);
				if (comment != null) {
					mListener.onFloorItemClick(comment);
				}
			}
		}

		@Override
		public boolean onFloorLongClick(int position, int floorPos) {
			// Returns false when there is no listener or no comment at that floor, otherwise
			// whatever the listener returns.
			boolean bRet = false;
			if (mListener != null) {
				Comment comment = getFloorCommentFromPosition(position,
						floorPos);
				if (comment != null) {
					bRet = mListener.onFloorLongClick(comment);
				}
			}
			return bRet;
		}

	};

	private void initListAdapter() {
		mAdapter = new CommentAdapter();
		mAdapter.init(getActivity());
		mAdapter.register(adapterListener);
	}

	private void unInitListAdapter() {
		if (mAdapter != null) {
			mAdapter.unRegister();
			mAdapter.unInit();
			mAdapter = null;
		}
	}

	/**
	 * A zero count inflates a fresh empty layout on each call; any row, including a heading, shows
	 * the content view.
	 */
	private void checkEmpty() {
		if (mAdapter != null) {
			if (mAdapter.getCount() == 0) {
				View emptyView = UIUtil.inflaterViewFromRes(getContext(),
						R.layout.comment_list_empty_layout, null);
				showEmptyView(emptyView);
			} else {
				showContentView();
			}
		}
	}

	private ListHotRequest mHotRequest;

	private void initHotRequest(Context context, CommentListParam param) {
		mHotRequest = new ListHotRequest();
		mHotRequest.init(param);
	}

	private void unInitHotRequest() {
		if (mHotRequest != null) {
			mHotRequest.unInit();
			mHotRequest = null;
		}
	}

	/**
	 * The null check makes calls after onDestroy do nothing.
	 */
	private void requestFirstHot() {
		if (mHotRequest != null) {
			mHotRequest.listHot();
		}
	}

	private ListTargetRequest mTargetRequest;

	private void initTargetRequest(Context context, CommentListParam param) {
		mTargetRequest = new ListTargetRequest();
		mTargetRequest.init(context, param);
	}

	private void unInitTargetRequest() {
		if (mTargetRequest != null) {
			mTargetRequest.unInit();
			mTargetRequest = null;
		}
	}

	/**
	 * The first page uses the default id and timestamp from Constants as its cursor, flagged as
	 * first so the success callback adds the target heading.
	 */
	private void requestFirstTarget() {
		if (mTargetRequest != null) {
			TargetRequestData requestData = new TargetRequestData();

			requestData.setFirst(true);
			requestData.setId(Constants.Request_First_Default_ID);
			requestData.setTimestamp(Constants.Request_First_Default_Timestamp);

			mTargetRequest.listTarget(requestData);
		}
	}

	/**
	 * Later pages use the last comment's id and timestamp; a null comment sends nothing.
	 */
	private void requestNextTarget(Comment comment) {
		if (mTargetRequest != null && comment != null) {
			TargetRequestData requestData = new TargetRequestData();

			requestData.setFirst(false);
			requestData.setId(comment.getId());
			requestData.setTimestamp(comment.getTimestamp());

			mTargetRequest.listTarget(requestData);
		}
	}

	private InteractRequest mInteractRequest;

	private void initInteractRequest(CommentListParam param) {
		mInteractRequest = new InteractRequest();
		mInteractRequest.init(param);
	}

	private void unInitInteractRequest() {
		if (mInteractRequest != null) {
			mInteractRequest.unInit();
			mInteractRequest = null;
		}
	}

	/**
	 * The adapter data is cleared and an error row carrying the error code is shown.
	 */
	private void showErrorUI(boolean bShow, int errorCode) {
		mAdapter.resetData();

		if (mAdapter != null) {
			ErrorCodeObject params = new ErrorCodeObject();
			params.setErrorCode(errorCode);
			mAdapter.showErrorView(bShow, params);
		}
	}

	/**
	 * Posts the visibility on the bus: shown after a hot success, hidden after either list error.
	 */
	private void showBottomBar(boolean bShow) {
		ShowBottomBarEvent event = new ShowBottomBarEvent();
		event.setShow(bShow);
		EventHelper.post(event);
	}

	/**
	 * Rows that are not ListData, such as headings or the error row, give null.
	 */
	private ListData getListDataFromPosition(int position) {
		ListData pRet = null;
		Object object = mAdapter.getItem(position);
		if (object != null && object instanceof ListData) {
			pRet = (ListData) object;
		}
		return pRet;
	}

	private Comment getCommentFromPosition(int position) {
		Comment pRet = null;
		ListData listData = getListDataFromPosition(position);
		if (listData != null) {
			pRet = listData.getComment();
		}
		return pRet;
	}

	/**
	 * A negative floor index gives null; otherwise the comment at that index of the row's palist
	 * is returned.
	 */
	private Comment getFloorCommentFromPosition(int position, int floorPos) {
		Comment pRet = null;

		Comment comment = getCommentFromPosition(position);
		if (comment != null) {
			List<Comment> paList = comment.getPalist();
			if (paList != null) {
				if (floorPos >= 0) {
					pRet = paList.get(floorPos);
				}
			}
		}

		return pRet;
	}
}
