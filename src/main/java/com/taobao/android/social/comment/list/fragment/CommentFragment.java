/*
 * Shows the comments of one target in two sections: hot comments first, then the target's own
 * comments page by page. A first load or refresh asks the hot request; when its result arrives on
 * the event bus, the adapter is reset, the hot rows are added and the first target page is
 * requested. Later pages use the id and timestamp of the last loaded comment. A favour tap stores
 * the comment for its position until the server answers, and success flips that comment's favour
 * flag and count. Failed loads clear the list, show an error view and post an event that hides the
 * bottom bar.
 */
package com.taobao.android.social.comment.list.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.taobao.android.baseui.fragment.listview.TListViewFragment;
import com.taobao.android.baseui.ocx.errorview.ErrorCodeObject;
import com.taobao.android.socailapi.mtop.Comment;
import com.taobao.android.social.CommentListParam;
import com.taobao.android.social.comment.list.event.ShowBottomBarEvent;
import com.taobao.android.social.comment.list.fragment.adapter.CommentAdapter;
import com.taobao.android.social.comment.list.fragment.adapter.ICommentAdapterListener;
import com.taobao.android.social.comment.list.fragment.adapter.event.CommentErrorRefreshEvent;
import com.taobao.android.social.comment.list.fragment.adapter.event.InteractClickEvent;
import com.taobao.android.social.comment.list.fragment.adapter.request.InteractRequest;
import com.taobao.android.social.comment.list.fragment.adapter.request.event.InteractAddCallBackEvent;
import com.taobao.android.social.comment.list.fragment.adapter.request.event.InteractRemoveCallBackEvent;
import com.taobao.android.social.comment.list.request.hot.ListHotRequest;
import com.taobao.android.social.comment.list.request.hot.event.ListHotCallBackEvent;
import com.taobao.android.social.comment.list.request.target.ListTargetRequest;
import com.taobao.android.social.comment.list.request.target.TargetRequestData;
import com.taobao.android.social.comment.list.request.target.event.ListTargetCallBackEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommentFragment extends TListViewFragment {
    private CommentAdapter mAdapter;
    private ListHotRequest mHotRequest;
    private ListTargetRequest mTargetRequest;
    private InteractRequest mInteractRequest;
    private ICommentFragmentListener mListener;
    private CommentListParam mParam;
    /**
     * Keyed by list position. An entry lives from a favour click until the matching callback, and
     * a second click at the same position before that replaces it.
     */
    private final SparseArray<Comment> mInteractComments = new SparseArray<Comment>();

    public static CommentFragment newInstance(CommentListParam param) {
        return new CommentFragment(param);
    }

    public CommentFragment() {
    }

    /**
     * param is kept here and in the arguments, so a fragment the system re-creates through the
     * empty constructor gets it back in onCreate; the requests built from it are created there.
     */
    public CommentFragment(CommentListParam param) {
        mParam = param;
        Bundle args = new Bundle();
        args.putInt("targetType", param.getTargetType());
        args.putInt("subType", param.getSubType());
        args.putLong("targetId", param.getTargetId());
        args.putLong("accountId", param.getAccountId());
        setArguments(args);
    }

    public void register(ICommentFragmentListener listener) {
        mListener = listener;
    }

    public void unRegister() {
        mListener = null;
    }

    public void addFrontTargetData(Comment comment) {
        mAdapter.addFrontTargetData(comment);
        checkEmpty();
        refresh();
    }

    public void remove(Comment comment) {
        // Matches by id and removes only the first row with that id; if no row matches, nothing
        // changes.
        long id = comment.getId();
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Comment comm = getCommentFromPosition(i);
            if (comm != null && comm.getId() == id) {
                mAdapter.remove(i);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mParam is null only after the empty constructor. A key missing from the arguments reads
        // as 0, because Bundle getInt and getLong default to 0.
        if (mParam == null && getArguments() != null) {
            mParam = new CommentListParam();
            mParam.setTargetType(getArguments().getInt("targetType"));
            mParam.setSubType(getArguments().getInt("subType"));
            mParam.setTargetId(getArguments().getLong("targetId"));
            mParam.setAccountId(getArguments().getLong("accountId"));
        }
        // Registration must come before any request, because every load and favour result reaches
        // this fragment only as a bus event.
        EventBus.getDefault().register(this);
        initListAdapter();
        initHotRequest(getActivity(), mParam);
        initTargetRequest(getActivity(), mParam);
        initInteractRequest(mParam);
        setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        // Teardown releases the requests before the adapter, so no result arrives for an adapter
        // that is already gone, and unregisters from the bus last.
        unInitInteractRequest();
        unInitHotRequest();
        unInitTargetRequest();
        unInitListAdapter();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onFirst() {
        // A first load and a pull-to-refresh both restart from the hot list, which then reloads
        // the target list from its first page.
        requestFirstHot();
    }

    @Override
    public void onRefresh() {
        requestFirstHot();
    }

    @Override
    public void onNext() {
        int count = mAdapter.getCount();
        // The last row's comment acts as the paging cursor. If that row yields no ListData, the
        // whole list is reloaded from the hot request instead.
        ListData listData = getListDataFromPosition(count - 1);
        if (listData != null) {
            Comment comment = listData.getComment();
            requestNextTarget(comment);
        } else {
            requestFirstHot();
        }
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

    public void onEventMainThread(ListHotCallBackEvent event) {
        // Statuses other than success and error are ignored.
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

    /**
     * On success the bottom bar is shown and the adapter is cleared before new rows are added, so
     * a refresh replaces the list instead of appending to it. The hot head row is added only when
     * the event is the first page and the list is not empty. The first target page is requested
     * even when there are no hot comments.
     */
    private void onListHotCallBackSuccess(ListHotCallBackEvent event) {
        showBottomBar(true);
        mAdapter.resetData();
        List<Comment> list = event.getList();
        if (list != null && list.size() > 0) {
            if (event.isFirst()) {
                mAdapter.addHotHead();
            }
            mAdapter.addHotData(list);
        }
        // request next
        requestFirstTarget();
    }

    private void onListHotCallBackError(int errorCode) {
        showErrorUI(true, errorCode);
        showBottomBar(false);
        refresh();
    }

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

    /**
     * Target pages are appended after the hot section; the head row comes only with the first
     * non-empty page, and the total count goes to the adapter with each page.
     */
    private void onListTargetCallBackSuccess(ListTargetCallBackEvent event) {
        List<Comment> list = event.getList();
        if (list != null && list.size() > 0) {
            if (event.isFirst()) {
                mAdapter.addTargetHead();
            }
            mAdapter.addTargetData(list, event.getTotalCount());
        }
        // Checked after every page, so the empty view shows only when both the hot and the target
        // sections came back empty.
        checkEmpty();
        refresh();
    }

    private void onListTargetCallBackError(int errorCode) {
        showBottomBar(false);
        showErrorUI(true, errorCode);
        refresh();
    }

    public void onEventMainThread(InteractClickEvent event) {
        // The comment is stored before the request goes out, because the callback events carry
        // only the position.
        mInteractComments.put(event.getPosition(), getCommentFromPosition(event.getPosition()));
        switch (event.getType()) {
            case InteractType_Add:
                mInteractRequest.interactAdd(event.getCommentId(), event.getPosition());
                break;
            case InteractType_Remove:
                mInteractRequest.interactRemove(event.getCommentId(), event.getPosition());
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(InteractAddCallBackEvent event) {
        // Only success changes anything; on failure the comment keeps its current favour state.
        switch (event.getCallbackStatus()) {
            case ANCallBackStatus_Success:
                onAddCallBackSuccess(event.getPosition());
                break;
            default:
                break;
        }
    }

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
     * Runs after the server confirms. It marks the comment as favoured and raises its count by
     * one, for example 4 to 5. The comment is the one recorded for that position at click time.
     */
    private void onAddCallBackSuccess(int position) {
        Comment comment = mInteractComments.get(position);
        mInteractComments.remove(position);
        if (comment == null) {
            return;
        }
        Comment.InteractCountStatus interactCountStatus = comment.getInteractCountStatus();
        interactCountStatus.setFavourStatus(true);
        interactCountStatus.setFavourCount(interactCountStatus.getFavourCount() + 1);
        refreshListView();
    }

    /**
     * Mirror of the add case: clears the favour flag and lowers the count by one, for example 5 to
     * 4.
     */
    private void onRemoveCallBackSuccess(int position) {
        Comment comment = mInteractComments.get(position);
        mInteractComments.remove(position);
        if (comment == null) {
            return;
        }
        Comment.InteractCountStatus interactCountStatus = comment.getInteractCountStatus();
        interactCountStatus.setFavourStatus(false);
        interactCountStatus.setFavourCount(interactCountStatus.getFavourCount() - 1);
        refreshListView();
    }

    public void onEventMainThread(CommentErrorRefreshEvent event) {
        // Raised by the adapter's error view to retry; loadRefresh is inherited from
        // TListViewFragment.
        loadRefresh();
    }

    /**
     * Ends both the loading mask and the pull-to-refresh state before redrawing, so a refresh
     * hides both indicators even after a failed load.
     */
    public void refresh() {
        hideLoadingMaskLayout();
        refreshListViewComplete();
        mAdapter.notifyDataSetChanged();
    }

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
     * Uses the adapter's row count, so any head row alone is enough to hide the empty view.
     */
    private void checkEmpty() {
        if (mAdapter != null) {
            if (mAdapter.getCount() == 0) {
                mAdapter.showEmptyView(true);
            } else {
                mAdapter.showEmptyView(false);
            }
        }
    }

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

    private void requestFirstHot() {
        if (mHotRequest != null) {
            mHotRequest.listHot();
        }
    }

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

    private void requestFirstTarget() {
        if (mTargetRequest != null) {
            TargetRequestData requestData = new TargetRequestData();
            requestData.setFirst(true);
            // The first page uses id 0 and timestamp 0 with first set to true. requestNextTarget
            // sends the last comment's values instead, for example id 88 and its timestamp, with
            // first set to false.
            requestData.setId(0);
            requestData.setTimestamp(0);
            mTargetRequest.listTarget(requestData);
        }
    }

    private void requestNextTarget(Comment comment) {
        if (mTargetRequest != null && comment != null) {
            TargetRequestData requestData = new TargetRequestData();
            requestData.setFirst(false);
            requestData.setId(comment.getId());
            requestData.setTimestamp(comment.getTimestamp());
            mTargetRequest.listTarget(requestData);
        }
    }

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

    private void showErrorUI(boolean bShow, int errorCode) {
        // Clears all rows so that only the error view is left.
        mAdapter.resetData();
        if (mAdapter != null) {
            ErrorCodeObject params = new ErrorCodeObject();
            params.setErrorCode(errorCode);
            mAdapter.showErrorView(bShow, params);
        }
    }

    private void showBottomBar(boolean bShow) {
        // ListControl receives this event and shows or hides its bottom bar to match.
        ShowBottomBarEvent event = new ShowBottomBarEvent();
        event.setShow(bShow);
        EventBus.getDefault().post(event);
    }

    /**
     * The adapter reports a row position and an index into that row's floor list; both are turned
     * into the floor Comment before the listener is called.
     */
    private ICommentAdapterListener adapterListener = new ICommentAdapterListener() {
        @Override
        public void onFloorItemClick(int position, int floorPos) {
            if (mListener != null) {
                Comment comment = getFloorCommentFromPosition(position, floorPos);
                if (comment != null) {
                    mListener.onFloorItemClick(comment);
                }
            }
        }

        @Override
        public boolean onFloorLongClick(int position, int floorPos) {
            boolean bRet = false;
            if (mListener != null) {
                Comment comment = getFloorCommentFromPosition(position, floorPos);
                if (comment != null) {
                    bRet = mListener.onFloorLongClick(comment);
                }
            }
            return bRet;
        }
    };

    private ListData getListDataFromPosition(int position) {
        ListData pRet = null;
        Object object = mAdapter.getItem(position);
        // Rows that are not ListData, such as any head rows the adapter adds, give null here.
        if (object != null && object instanceof ListData) {
            pRet = (ListData)object;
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
     * Example: position 3 with floorPos 1 gives the second entry of the palist of the comment in
     * row 3. A negative floorPos, a null palist or a row without a comment gives null.
     */
    private Comment getFloorCommentFromPosition(int position, int floorPos) {
        Comment pRet = null;
        Comment comment = getCommentFromPosition(position);
        if (comment != null) {
            List<Comment> paList = comment.getPalist();
            if (paList != null && floorPos >= 0) {
                pRet = paList.get(floorPos);
            }
        }
        return pRet;
    }
}
