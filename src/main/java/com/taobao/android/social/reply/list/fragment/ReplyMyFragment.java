/*
 * Shows a paged list of the user's replies. First load and refresh ask CommentReplyRequest for a
 * page with id and timestamp zero, while loading the next page passes the last row's id and
 * timestamp. Each successful page is appended to ReplyMyAdapter, which is cleared first when the
 * response says cover. The page's feed ids are joined into a comma list and sent to
 * FeedsDetailRequest, and the FeedDetailEvent that comes back over EventBus fills the adapter's
 * feed map. Row and floor clicks become ReplyItem or ReplyFloorData and go to the registered
 * IReplyMyFragmentListener; onDestroy tears everything down in reverse order.
 */
package com.taobao.android.social.reply.list.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.baseui.fragment.listview.TListViewFragment;
import com.taobao.android.baseui.ocx.errorview.ErrorCodeObject;
import com.taobao.android.socailapi.mtop.Comment;
import com.taobao.android.social.reply.ReplyParam;
import com.taobao.android.social.reply.list.feed.FeedsDetailRequest;
import com.taobao.android.social.reply.list.feed.event.FeedDetailEvent;
import com.taobao.android.social.reply.list.fragment.adapter.IReplyMyAdapterListener;
import com.taobao.android.social.reply.list.fragment.adapter.ReplyFloorData;
import com.taobao.android.social.reply.list.fragment.adapter.ReplyMyAdapter;
import com.taobao.android.social.reply.list.fragment.adapter.event.ReplyErrorRefreshEvent;
import com.taobao.android.social.reply.list.request.CommentReplyRequest;
import com.taobao.android.social.reply.list.request.ICommetReplyRequestListener;
import com.taobao.android.social.reply.list.request.ReplyRequestData;
import com.taobao.android.social.reply.list.request.response.ReplyBizResponse;
import com.taobao.android.social.reply.list.request.response.ReplyItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ReplyMyFragment extends TListViewFragment {

    private ReplyParam mParam;
    private ReplyMyAdapter mAdapter;
    private CommentReplyRequest mRequest;
    private IReplyMyFragmentListener mListener;
    private FeedsDetailRequest mFeedDetailRequest;

    public static ReplyMyFragment newInstance(ReplyParam param) {
        return new ReplyMyFragment(param);
    }

    /**
     * Used when the system recreates the fragment; mParam stays null until onCreate rebuilds it
     * from the arguments.
     */
    public ReplyMyFragment() {
    }

    /**
     * Saves targetType and subType into the arguments so that a fragment recreated through the
     * no-arg constructor can rebuild its ReplyParam in onCreate.
     */
    public ReplyMyFragment(ReplyParam param) {
        mParam = param;
        Bundle args = new Bundle();
        args.putInt("targetType", param.getTargetType());
        args.putInt("subType", param.getSubType());
        setArguments(args);
    }

    /**
     * Holds one listener at a time; a second register replaces the first.
     */
    public void register(IReplyMyFragmentListener listener) {
        mListener = listener;
    }

    public void unRegister() {
        mListener = null;
    }

    public void addFrontTargetData(Comment comment) {

    }

    public void remove(Comment comment) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only after recreation. Just the two values saved in the arguments are restored.
        if (mParam == null && getArguments() != null) {
            mParam = new ReplyParam();
            mParam.setTargetType(getArguments().getInt("targetType"));
            mParam.setSubType(getArguments().getInt("subType"));
        }
        // Registration makes the onEventMainThread methods receive feed-detail results and
        // error-refresh requests.
        EventBus.getDefault().register(this);
        initListAdapter();
        initRequestMgr(getActivity(), mParam);
        initFeedDetailRequest();
        // The adapter must exist before it is attached, so this comes after initListAdapter.
        setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate in reverse order and unregisters from EventBus before the base class is
        // destroyed.
        unInitFeedDetailRequest();
        unInitRequestMgr();
        unInitListAdapter();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onFirst() {
        requestFirstListReply();
    }

    @Override
    public void onRefresh() {
        requestFirstListReply();
    }

    /**
     * Uses the last row's comment as the paging cursor. When the last item is not a reply row, it
     * falls back to reloading the first page.
     */
    @Override
    public void onNext() {
        int count = mAdapter.getCount();
        ReplyListData listData = getListDataFromPosition(count - 1);
        if (listData != null) {
            ReplyItem comment = listData.getComment();
            requestNextListReply(comment);
        } else {
            requestFirstListReply();
        }
    }

    @Override
    public void onListItemClick(View view, int position, long id) {
        if (mListener != null) {
            ReplyItem comment = getCommentFromPosition(position);
            if (comment != null) {
                mListener.onItemClick(comment);
            }
        }
    }

    @Override
    public boolean OnListItemLongClick(View view, int position, long id) {
        if (mListener != null) {
            ReplyItem comment = getCommentFromPosition(position);
            if (comment != null) {
                mListener.onLongClick(comment);
            }
        }
        return false;
    }

    /**
     * Only a successful status is handled, so on any other status rows keep their feed section
     * hidden.
     */
    public void onEventMainThread(FeedDetailEvent event) {
        switch (event.getCallbackStatus()) {
            case ANCallBackStatus_Success:
                onFeedDetailEventSuccess(event);
                break;

            default:
                break;
        }
    }

    /**
     * Posted by the adapter's error view when its refresh button is pressed.
     */
    public void onEventMainThread(ReplyErrorRefreshEvent event) {
        loadRefresh();
    }

    /**
     * Merges the feeds and then rebinds, so rows already on screen can now show their source
     * title.
     */
    private void onFeedDetailEventSuccess(FeedDetailEvent event) {
        mAdapter.addFeed(event.getLists());
        refresh();
    }

    /**
     * Settles every loading state after any result: toggles the empty view, hides the loading
     * mask, ends pull-to-refresh and rebinds rows.
     */
    public void refresh() {
        checkEmpty();
        hideLoadingMaskLayout();
        refreshListViewComplete();
        mAdapter.notifyDataSetChanged();
    }

    private void initListAdapter() {
        mAdapter = new ReplyMyAdapter();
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

    private void checkEmpty() {
        if (mAdapter != null) {
            if (mAdapter.getCount() == 0) {
                mAdapter.showEmptyView(true);
            } else {
                mAdapter.showEmptyView(false);
            }
        }
    }

    /**
     * Clears all rows so that only the error view with this code is shown.
     */
    private void showErrorUI(int errorCode) {
        mAdapter.resetData();
        if (mAdapter != null) {
            ErrorCodeObject params = new ErrorCodeObject();
            params.setErrorCode(errorCode);
            mAdapter.showErrorView(true, params);
        }
    }

    private void initRequestMgr(Context context, ReplyParam param) {
        mRequest = new CommentReplyRequest();
        mRequest.init(context, param);
        mRequest.register(requestListener);
    }

    private void unInitRequestMgr() {
        mRequest.unRegister();
        mRequest.unInit();
        mRequest = null;
    }

    /**
     * An id and timestamp of zero ask for the newest page rather than continuing from a cursor.
     */
    private void requestFirstListReply() {
        ReplyRequestData requestData = new ReplyRequestData();
        requestData.setFirst(true);
        requestData.setId(0);
        requestData.setTimestamp(0);
        mRequest.listReply(requestData);
    }

    /**
     * The id and timestamp of the last loaded reply tell the server where the next page starts.
     */
    private void requestNextListReply(ReplyItem comment) {
        ReplyRequestData requestData = new ReplyRequestData();
        requestData.setFirst(false);
        requestData.setId(comment.id);
        requestData.setTimestamp(comment.timestamp);
        mRequest.listReply(requestData);
    }

    private ICommetReplyRequestListener requestListener = new ICommetReplyRequestListener() {

        @Override
        public void onSuccess(ReplyBizResponse data,
                              boolean bCover) {
            // With cover set, the new page replaces the list instead of being appended, as on
            // first load or refresh.
            if (bCover) {
                mAdapter.resetData();
            }
            List<ReplyItem> list = data.getList();
            // Feed details are requested before rows are added; a null or empty list builds an
            // empty string, so no request is sent.
            requestFeeds(list);
            if (list != null && list.size() > 0) {
                mAdapter.addData(list);
            }
            // Runs even for an empty page, so the empty view and loading indicators are still
            // updated.
            refresh();
        }

        @Override
        public void onError(int errCode) {
            showErrorUI(errCode);
            refresh();
        }

        @Override
        public void onCancel() {

        }

        private void requestFeeds(List<ReplyItem> list) {
            String params = getFeedsToString(list);
            if (!TextUtils.isEmpty(params)) {
                requestFeedsDetail(params);
            }
        }

        // Joins the ids in list order, for example feed ids 11, 22 and 11 become "11,22,11";
        // duplicates are not removed.
        private String getFeedsToString(List<ReplyItem> list) {
            String strRet = "";
            List<Long> ids = getFeeds(list);
            if (ids != null) {
                int count = ids.size();
                for (int i = 0; i < count; i++) {
                    strRet += String.valueOf(ids.get(i));
                    if (i != count - 1) {
                        strRet += ",";
                    }
                }
            }
            return strRet;
        }

        // Takes one feed id per reply, in order; a null or empty list gives an empty list.
        private List<Long> getFeeds(List<ReplyItem> list) {
            List<Long> ids = new ArrayList<Long>();
            if (list != null && list.size() > 0) {
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    ReplyItem child = list.get(i);
                    ids.add(child.feedId);
                }
            }
            return ids;
        }
    };

    private void initFeedDetailRequest() {
        mFeedDetailRequest = new FeedsDetailRequest();
        mFeedDetailRequest.init();
    }

    private void unInitFeedDetailRequest() {
        if (mFeedDetailRequest != null) {
            mFeedDetailRequest.unInit();
            mFeedDetailRequest = null;
        }
    }

    private void requestFeedsDetail(String feeds) {
        mFeedDetailRequest.sendRequest(feeds);
    }

    /**
     * Returns null when the item at that position is absent or is not a reply row.
     */
    private ReplyListData getListDataFromPosition(int position) {
        ReplyListData pRet = null;
        Object object = mAdapter.getItem(position);
        if (object != null && object instanceof ReplyListData) {
            pRet = (ReplyListData) object;
        }
        return pRet;
    }

    private ReplyItem getCommentFromPosition(int position) {
        ReplyItem pRet = null;
        ReplyListData listData = getListDataFromPosition(position);
        if (listData != null) {
            pRet = listData.getComment();
        }
        return pRet;
    }

    /**
     * Builds the floor payload from the row's reply, copying its feed and account ids and its
     * parent-comment fields. Returns null when the row has no reply.
     */
    private ReplyFloorData getFloorCommentFromPosition(int position, int floorPos) {
        ReplyFloorData pRet = null;
        ReplyItem pItem = getCommentFromPosition(position);
        if (pItem != null) {
            ReplyFloorData floorData = new ReplyFloorData();
            floorData.setFeedId(pItem.feedId);
            floorData.setAccountId(pItem.accountId);
            floorData.setPaId(pItem.paId);
            floorData.setPaType(pItem.paType);
            floorData.setPaContent(pItem.paContent);
            floorData.setPaCommenterId(pItem.paCommenterId);
            floorData.setPaCommenterNick(pItem.paCommenterNick);
            pRet = floorData;
        }
        return pRet;
    }

    /**
     * Turns the adapter's position-based floor callbacks into ReplyFloorData for the fragment's
     * listener.
     */
    private IReplyMyAdapterListener adapterListener = new IReplyMyAdapterListener() {

        @Override
        public void onFloorItemClick(int position, int floorPos) {
            if (mListener != null) {
                ReplyFloorData comment = getFloorCommentFromPosition(position, floorPos);
                if (comment != null) {
                    mListener.onFloorItemClick(comment);
                }
            }
        }

        @Override
        public boolean onFloorLongClick(int position, int floorPos) {
            boolean bRet = false;
            if (mListener != null) {
                ReplyFloorData comment = getFloorCommentFromPosition(position, floorPos);
                if (comment != null) {
                    // The listener's answer goes back to the adapter; the result is false when no
                    // listener is set or the row has no reply.
                    bRet = mListener.onFloorLongClick(comment);
                }
            }
            return bRet;
        }
    };

}
