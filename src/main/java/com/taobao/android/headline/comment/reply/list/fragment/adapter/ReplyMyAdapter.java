/*
 * Feeds a RecyclerView status list with the user's reply items, drawing each as a row with name,
 * time, avatar, expression-parsed text, one nested floor entry and an optional link to its feed.
 * Callers add replies with addData and feed metadata with addFeed into a map keyed by feed id, and
 * binding looks the feed up by id. Floor clicks travel from ReplyFloorAdapter through the inner
 * listener to whatever listener was registered here. init must run before use: it stores the
 * Context used for image, text and navigation work and creates the error view whose refresh button
 * posts a ReplyErrorRefreshEvent; unInit releases both.
 */
package com.taobao.android.headline.comment.reply.list.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.comment.R;
import com.taobao.android.headline.comment.reply.list.fragment.ReplyListData;
import com.taobao.android.headline.comment.reply.list.fragment.adapter.event.ReplyErrorRefreshEvent;
import com.taobao.android.headline.comment.reply.list.fragment.adapter.floor.IReplyFloorAdapterListener;
import com.taobao.android.headline.comment.reply.list.fragment.adapter.floor.ReplyFloorAdapter;
import com.taobao.android.headline.comment.reply.list.request.response.ReplyItem;
import com.taobao.android.headline.comment.reply.ui.floor.FloorLayoutHost;
import com.taobao.android.headline.comment.util.ExpressionUtil;
import com.taobao.android.headline.comment.util.TimeUtils;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.ui.fragment.listview.TListViewStatusAdapter;
import com.taobao.android.headline.common.ui.ocx.errorview.BasicErrorView;
import com.taobao.android.headline.common.ui.ocx.errorview.ErrorCodeObject;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.utility.image.ImageLoaderSupport;
import com.taobao.android.nav.Nav;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyMyAdapter extends TListViewStatusAdapter {
    /**
     * View type stamped on every reply row added through addData.
     */
    private static final int TListType_List_Data = 5;

    private Context mContext;
    private IReplyMyAdapterListener mListener;
    /**
     * Lookup of feeds by id; a later feed with the same id replaces the earlier one.
     */
    private Map<Long, Feed> mFeeds = new HashMap<Long, Feed>();
    private BasicErrorView mBaseicErrorView;
    /**
     * Turns the error view's refresh tap into an event on the event bus rather than a direct call,
     * so whoever listens for ReplyErrorRefreshEvent reloads the list.
     */
    private BasicErrorView.IBasicErrorViewListener errorViewListener = new BasicErrorView.IBasicErrorViewListener() {
        @Override
        public void onRefrsh() {
            ReplyErrorRefreshEvent event = new ReplyErrorRefreshEvent();
            EventHelper.post(event);
        }
    };

    /**
     * Must be called before rows or the error view are created; without it the Context is null and
     * onCreateErrorView returns null.
     */
    public void init(Context context){
        mContext = context;
        initErrorView();
    }

    /**
     * Unregisters the error view listener before dropping it so the view no longer holds this
     * adapter's callback.
     */
    public void unInit(){
        unInitErrorView();
        mContext = null;
    }

    /**
     * A null list is ignored; each item is wrapped in its own ReplyListData and appended in list
     * order, so three items add three rows.
     */
    public void addData(List<ReplyItem> lists) {
        if (lists != null){
            int count = lists.size();
            for (int i = 0; i < count; ++i){
                ReplyItem comment = lists.get(i);
                ReplyListData data = new ReplyListData();
                data.setType(TListType_List_Data);
                data.setComment(comment);
                add(data);
            }
        }
    }

    /**
     * Elements must be non-null since each one's feedId is read. Feeds added after rows are bound
     * appear only when those rows are bound again.
     */
    public void addFeed(List<Feed> lists){
        if (lists != null) {
            int count = lists.size();
            for (int i = 0; i < count; ++i){
                Feed feed = lists.get(i);
                mFeeds.put(feed.feedId, feed);
            }
        }
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public void register(IReplyMyAdapterListener listAdpterListener){
        mListener = listAdpterListener;
    }

    public void unRegister(){
        mListener = null;
    }

    @Override
    public void resetData(){
        super.resetData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderEx(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.comment_reply_view_item, null);

        CommentHolder holder = new CommentHolder(rootView);
        holder.mTextViewName = (TextView)rootView.findViewById(R.id.tf_comment_content_item_name);
        holder.mTextViewTime = (TextView)rootView.findViewById(R.id.tf_comment_content_item_time);
        holder.mFloorLayout = (FloorLayoutHost)rootView.findViewById(R.id.sc_commment_floor_layout);
        holder.mTextViewContent = (TextView)rootView.findViewById(R.id.tf_comment_content_item_comment);
        holder.mFeedParent = rootView.findViewById(R.id.coment_reply_list_item_feed_parent);
        holder.mFeedTitle = (TextView)rootView.findViewById(R.id.coment_reply_list_item_feed_title);
        holder.mImageViewAvator = (AnyImageView)rootView.findViewById(R.id.tf_comment_content_item_head);
        return holder;
    }

    @Override
    public void onBindViewHolderEx(RecyclerView.ViewHolder holder, int position) {
        // Rows whose data or comment is null are left as recycled, with no fields reset.
        ReplyListData listData = (ReplyListData)getItem(position);
        if (listData != null) {
            ReplyItem comment = listData.getComment();
            if (comment != null) {
                CommentHolder commentHolder = (CommentHolder) holder;
                commentHolder.mTextViewName.setText(comment.commenterNick);
                commentHolder.mTextViewTime.setText(TimeUtils.formatTime(comment.timestamp));
                // floor
                ReplyFloorAdapter adapter = new ReplyFloorAdapter(mContext ,position);
                ReplyFloorData floorData = new ReplyFloorData();
                floorData.setPaId(comment.paId);
                floorData.setPaType(comment.paType);
                floorData.setPaContent(comment.paContent);
                floorData.setPaCommenterId(comment.paCommenterId);
                floorData.setPaCommenterNick(comment.paCommenterNick);
                adapter.add(floorData);
                // Registers the inner forwarding listener, not mListener, so a listener registered
                // or removed later still takes effect on already bound rows.
                adapter.register(listener);
                commentHolder.mFloorLayout.setAdapter(adapter);

                // An empty head picture URL starts no load and hides the recycled avatar.
                if (!TextUtils.isEmpty(comment.getCommenterHeadPic())) {
                    commentHolder.mImageViewAvator.setVisibility(View.VISIBLE);
                    ImageLoaderSupport.instance().loadImage(commentHolder.mImageViewAvator, comment.getCommenterHeadPic());
                } else {
                    commentHolder.mImageViewAvator.setVisibility(View.INVISIBLE);
                }

                // Empty text hides the content view entirely, collapsing its space rather than
                // leaving a blank line.
                if (TextUtils.isEmpty(comment.content)) {
                    commentHolder.mTextViewContent.setVisibility(View.GONE);
                } else {
                    commentHolder.mTextViewContent.setVisibility(View.VISIBLE);
                    SpannableString content = parseExpressions(comment.content);
                    commentHolder.mTextViewContent.setText(content);
                }

                long feedId = comment.feedId;
                // Feed details appear only if addFeed supplied a feed with this id; otherwise the
                // feed area is hidden.
                final Feed feed = mFeeds.get(feedId);
                if (feed != null) {
                    commentHolder.mFeedParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the captured feed's detail URL at click time and opens it with
                            // the stored Context.
                            Nav.from(mContext).toUri(feed.detailUrl);
                        }
                    });
                    // The feed title is shown after a fixed label prefix.
                    commentHolder.mFeedTitle.setText("原文：" + feed.title);
                    commentHolder.mFeedParent.setVisibility(View.VISIBLE);
                } else {
                    commentHolder.mFeedParent.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public View onCreateErrorView(LayoutInflater inflater) {
        // Returns null when init has not run or unInit has already cleared the error view.
        View pRet = null;
        if (mBaseicErrorView != null){
            pRet = mBaseicErrorView.inflate(inflater);
        }
        return pRet;
    }

    @Override
    public void onBindErrorView(RecyclerView.ViewHolder holder, Object params) {
        // Only ErrorCodeObject params are shown; anything else, including null, leaves the error
        // view unchanged.
        if (params != null && params instanceof ErrorCodeObject){
            ErrorCodeObject errorCodeObject = (ErrorCodeObject) params;
            mBaseicErrorView.showErrorCode(errorCodeObject);
        }
    }

    @Override
    public View onCreateEmptyView(LayoutInflater inflater) {
        View pRet = null;
        // A null inflater yields a null empty view.
        if (inflater != null){
            pRet = inflater.inflate(R.layout.comment_reply_empty_layout, null);
        }
        return pRet;
    }

    /**
     * Registers the refresh callback so the error view can trigger a reload event.
     */
    private void initErrorView(){
        mBaseicErrorView = new BasicErrorView();
        mBaseicErrorView.register(errorViewListener);
    }

    private void unInitErrorView(){
        if (mBaseicErrorView != null){
            mBaseicErrorView.unRegister();
            mBaseicErrorView = null;
        }
    }

    /**
     * Caches the row's child views, found once in onCreateViewHolderEx, so binding avoids repeated
     * lookups.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewName;
        public TextView mTextViewTime;
        public TextView mTextViewContent;
        public AnyImageView mImageViewAvator;
        public FloorLayoutHost mFloorLayout;
        public View mFeedParent;
        public TextView mFeedTitle;

        public CommentHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Relays floor events to mListener, checking it at the moment of each click so rows bound
     * earlier follow the current registration.
     */
    private IReplyFloorAdapterListener listener = new IReplyFloorAdapterListener() {
        @Override
        public void onFloorItemClick(int pos, int floorPos) {
            if (mListener != null){
                mListener.onFloorItemClick(pos, floorPos);
            }
        }

        @Override
        public boolean onFloorLongClick(int pos, int floorPos) {
            // With no listener the long click reports false, so the event is not consumed.
            boolean bRet = false;
            if (mListener != null){
                bRet =  mListener.onFloorLongClick(pos, floorPos);
            }
            return bRet;
        }
    };

    /**
     * Empty or null text gives an empty SpannableString without calling ExpressionUtil; other text
     * goes through its cache using the stored Context.
     */
    protected SpannableString parseExpressions(final String txt) {

        return TextUtils.isEmpty(txt) ? new SpannableString("") : ExpressionUtil.getExpressionStringWithCache(mContext, txt);
    }
}
