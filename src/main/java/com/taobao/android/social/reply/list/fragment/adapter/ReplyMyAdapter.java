/*
 * Turns reply items into list rows and binds each row into a card with avatar, nick, time, text
 * with expressions, one quoted parent-comment floor, and the source feed title when that feed is
 * known. Feeds arrive separately through addFeed and are cached by feed id, so a row bound before
 * its feed arrives hides the feed section until the next rebind. Floor clicks travel from
 * ReplyFloorAdapter through this class to the registered IReplyMyAdapterListener. The error view's
 * refresh button posts ReplyErrorRefreshEvent on EventBus instead of calling back directly.
 */
package com.taobao.android.social.reply.list.fragment.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taobao.android.baseui.fragment.listview.TListViewStatusAdapter;
import com.taobao.android.baseui.ocx.errorview.BasicErrorView;
import com.taobao.android.baseui.ocx.errorview.ErrorCodeObject;
import com.taobao.android.nav.Nav;
import com.taobao.android.social.R;
import com.taobao.android.social.reply.list.fragment.ReplyListData;
import com.taobao.android.social.reply.list.fragment.adapter.event.ReplyErrorRefreshEvent;
import com.taobao.android.social.reply.list.fragment.adapter.floor.IReplyFloorAdapterListener;
import com.taobao.android.social.reply.list.fragment.adapter.floor.ReplyFloorAdapter;
import com.taobao.android.social.reply.list.request.response.ReplyItem;
import com.taobao.android.social.reply.ui.floor.FloorLayoutHost;
import com.taobao.android.social.util.ExpressionUtil;
import com.taobao.android.social.util.TimeUtils;
import com.taobao.headline.model.base.Feed;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyMyAdapter extends TListViewStatusAdapter {

    /**
     * Type tag set on every row that addData creates.
     */
    private static final int TListType_List_Data = 5;

    private Context mContext;
    private IReplyMyAdapterListener mListener;
    /**
     * Feed cache keyed by feed id; resetData does not clear it, so feeds fetched for earlier pages
     * stay available after a refresh.
     */
    private Map<Long, Feed> mFeeds = new HashMap<>();
    private BasicErrorView mBaseicErrorView;

    /**
     * Must run before the error view is created, because onCreateErrorView returns null without
     * the BasicErrorView built here.
     */
    public void init(Context context) {
        mContext = context;
        initErrorView();
    }

    public void unInit() {
        unInitErrorView();
        mContext = null;
    }

    /**
     * Appends one row per item in list order; a null list adds nothing. A null item still becomes
     * a row, and binding leaves that row unfilled.
     */
    public void addData(List<ReplyItem> lists) {
        if (lists != null) {
            int count = lists.size();
            for (int i = 0; i < count; i++) {
                ReplyItem comment = lists.get(i);
                ReplyListData data = new ReplyListData();
                data.setType(TListType_List_Data);
                data.setComment(comment);
                add(data);
            }
        }
    }

    /**
     * A feed whose id is already cached replaces the earlier entry.
     */
    public void addFeed(List<Feed> lists) {
        if (lists != null) {
            int count = lists.size();
            for (int i = 0; i < count; i++) {
                Feed feed = lists.get(i);
                mFeeds.put(feed.feedId, feed);
            }
        }
    }

    public void register(IReplyMyAdapterListener listAdpterListener) {
        mListener = listAdpterListener;
    }

    public void unRegister() {
        mListener = null;
    }

    @Override
    public void resetData() {
        super.resetData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderEx(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied.
        View rootView = inflater.inflate(R.layout.comment_reply_view_item, null);
        CommentHolder holder = new CommentHolder(rootView);
        holder.mTextViewName = (TextView) rootView.findViewById(R.id.tf_comment_content_item_name);
        holder.mTextViewTime = (TextView) rootView.findViewById(R.id.tf_comment_content_item_time);
        holder.mFloorLayout = (FloorLayoutHost) rootView.findViewById(R.id.sc_commment_floor_layout);
        holder.mTextViewContent = (TextView) rootView.findViewById(R.id.tf_comment_content_item_comment);
        holder.mFeedParent = rootView.findViewById(R.id.coment_reply_list_item_feed_parent);
        holder.mFeedTitle = (TextView) rootView.findViewById(R.id.coment_reply_list_item_feed_title);
        holder.mImageViewAvator = (SimpleDraweeView) rootView.findViewById(R.id.tf_comment_content_item_head);
        return holder;
    }

    @Override
    public void onBindViewHolderEx(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast assumes every data row here was created by addData.
        ReplyListData listData = (ReplyListData) getItem(position);
        if (listData != null) {
            final ReplyItem comment = listData.getComment();
            if (comment != null) {
                CommentHolder holder = (CommentHolder) viewHolder;
                holder.mTextViewName.setText(comment.commenterNick);
                holder.mTextViewTime.setText(TimeUtils.formatTime(comment.timestamp));
                // A fresh floor adapter is made on each bind and carries the row position, so
                // floor callbacks report which row they came from.
                ReplyFloorAdapter adapter = new ReplyFloorAdapter(mContext, position);
                // Only the parent-comment fields are copied, so feedId and accountId stay zero in
                // this floor data.
                ReplyFloorData floorData = new ReplyFloorData();
                floorData.setPaId(comment.paId);
                floorData.setPaType(comment.paType);
                floorData.setPaContent(comment.paContent);
                floorData.setPaCommenterId(comment.paCommenterId);
                floorData.setPaCommenterNick(comment.paCommenterNick);
                adapter.add(floorData);
                adapter.register(listener);
                holder.mFloorLayout.setAdapter(adapter);
                // With an empty avatar URL the image view is cleared.
                if (!TextUtils.isEmpty(comment.getCommenterHeadPic())) {
                    holder.mImageViewAvator.setImageURI(Uri.parse(comment.getCommenterHeadPic()));
                } else {
                    holder.mImageViewAvator.setImageURI((Uri) null);
                }
                // Visibility is set on both branches because holders are reused, and a row with no
                // text must not keep the previous row's text visible.
                if (TextUtils.isEmpty(comment.content)) {
                    holder.mTextViewContent.setVisibility(View.GONE);
                } else {
                    holder.mTextViewContent.setVisibility(View.VISIBLE);
                    SpannableString content = parseExpressions(comment.content);
                    holder.mTextViewContent.setText(content);
                }
                long feedId = comment.feedId;
                // A feed missing from the cache hides the section; the FeedDetailEvent handler
                // later calls notifyDataSetChanged, which rebinds the row once the feed arrives.
                final Feed feed = mFeeds.get(feedId);
                if (feed != null) {
                    holder.mFeedParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the feed's detail page through Nav.
                            Nav.from(mContext).toUri(feed.detailUrl);
                        }
                    });
                    // The title is prefixed with a fixed label.
                    holder.mFeedTitle.setText("原文：" + feed.title);
                    holder.mFeedParent.setVisibility(View.VISIBLE);
                } else {
                    holder.mFeedParent.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public View onCreateErrorView(LayoutInflater inflater) {
        View pRet = null;
        if (mBaseicErrorView != null) {
            pRet = mBaseicErrorView.inflate(inflater);
        }
        return pRet;
    }

    @Override
    public void onBindErrorView(RecyclerView.ViewHolder viewHolder, Object params) {
        if (params != null && params instanceof ErrorCodeObject) {
            ErrorCodeObject errorCodeObject = (ErrorCodeObject) params;
            mBaseicErrorView.showErrorCode(errorCodeObject);
        }
    }

    @Override
    public View onCreateEmptyView(LayoutInflater inflater) {
        View pRet = null;
        if (inflater != null) {
            pRet = inflater.inflate(R.layout.comment_reply_empty_layout, null);
        }
        return pRet;
    }

    private void initErrorView() {
        mBaseicErrorView = new BasicErrorView();
        mBaseicErrorView.register(errorViewListener);
    }

    private void unInitErrorView() {
        if (mBaseicErrorView != null) {
            mBaseicErrorView.unRegister();
            mBaseicErrorView = null;
        }
    }

    private BasicErrorView.IBasicErrorViewListener errorViewListener = new BasicErrorView.IBasicErrorViewListener() {

        @Override
        public void onRefrsh() {
            ReplyErrorRefreshEvent event = new ReplyErrorRefreshEvent();
            EventBus.getDefault().post(event);
        }
    };

    /**
     * View references looked up once in onCreateViewHolderEx and reused on every bind.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView mImageViewAvator;
        public TextView mTextViewName;
        public TextView mTextViewTime;
        public FloorLayoutHost mFloorLayout;
        public TextView mTextViewContent;
        public View mFeedParent;
        public TextView mFeedTitle;

        public CommentHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Passes floor clicks up to the adapter's listener; a long click returns false when no
     * listener is set.
     */
    private IReplyFloorAdapterListener listener = new IReplyFloorAdapterListener() {

        @Override
        public void onFloorItemClick(int position, int floorPos) {
            if (mListener != null) {
                mListener.onFloorItemClick(position, floorPos);
            }
        }

        @Override
        public boolean onFloorLongClick(int position, int floorPos) {
            boolean bRet = false;
            if (mListener != null) {
                bRet = mListener.onFloorLongClick(position, floorPos);
            }
            return bRet;
        }
    };

    /**
     * Null or empty text yields an empty span; otherwise ExpressionUtil converts the text using
     * the context set in init.
     */
    protected SpannableString parseExpressions(String txt) {
        return TextUtils.isEmpty(txt) ? new SpannableString("")
                : ExpressionUtil.getExpressionStringWithCache(mContext, txt);
    }

}
