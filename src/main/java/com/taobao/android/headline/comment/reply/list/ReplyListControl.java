/*
 * Builds the reply list view: inflates the list layout into the given parent and installs a
 * ReplyMyFragment into its container. Tap and long-press events from the fragment are relayed to
 * one registered IReplyListControlListener, and add and remove pass comments straight to the
 * fragment. Callers run init, then register, and undo them with unRegister and unInit.
 */
package com.taobao.android.headline.comment.reply.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.base.PullToRefreshListView;
import com.taobao.android.headline.comment.R;
import com.taobao.android.headline.comment.comment.list.event.ShowSendPopUpEvent;
import com.taobao.android.headline.comment.reply.ReplyParam;
import com.taobao.android.headline.comment.reply.list.fragment.IReplyMyFragmentListener;
import com.taobao.android.headline.comment.reply.list.fragment.ReplyMyFragment;
import com.taobao.android.headline.comment.reply.list.fragment.adapter.ReplyFloorData;
import com.taobao.android.headline.comment.reply.list.request.response.ReplyItem;
import com.taobao.android.headline.comment.util.Util;
import com.taobao.android.headline.commentsend.mtop.Comment;
import com.taobao.android.headline.common.util.EventHelper;

/**
 * 回复列表入口
 */
public class ReplyListControl {

    private IReplyListControlListener mListener;
    private Context mContext;

    private PullToRefreshListView mRecyclerViewContainer;
    private ReplyMyFragment mListFragment;
    private View mRootView;

    /**
     * Relays each fragment event to mListener; with no listener registered, taps are dropped and
     * long presses report false, so the fragment may fire events before register or after
     * unRegister.
     */
    private IReplyMyFragmentListener fragmentListener = new IReplyMyFragmentListener() {

        @Override
        public void onItemClick(ReplyItem comment) {
            if (mListener != null) {
                mListener.onItemClick(comment);
            }
        }

        @SuppressWarnings("all")
        @Override
        public boolean onLongClick(ReplyItem comment) {
            boolean bRet = false;
            if (mListener != null) {
                bRet = mListener.onLongClick(comment);
            }
            return bRet;
        }

        @Override
        public void onFloorItemClick(ReplyFloorData comment) {
            if (mListener != null) {
                mListener.onFloorItemClick(comment);
            }
        }

        @SuppressWarnings("all")
        @Override
        public boolean onFloorLongClick(ReplyFloorData comment) {
            boolean bRet = false;
            if (mListener != null) {
                bRet = mListener.onFloorLongClick(comment);
            }
            return bRet;
        }
    };

    private View.OnClickListener popUpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShowSendPopUpEvent event = new ShowSendPopUpEvent();
            event.setShow(true);
            EventHelper.post(event);
        }
    };

    public void init(Context context, ViewGroup parent, ReplyParam replyParam) {
        mContext = context;
        initView(context, parent, replyParam);
    }

    public void unInit() {
        unInitListFragment();
        mContext = null;
    }

    public void register(IReplyListControlListener listener) {
        // Only one listener is held; a second register replaces the first.
        mListener = listener;
    }

    public void unRegister() {
        mListener = null;
    }

    /**
     * Requires init: mListFragment is null before init and after unInit, so add or remove then
     * throws NullPointerException. The comment is inserted at the front of the list.
     */
    public void add(Comment reply) {
        mListFragment.addFrontTargetData(reply);
    }

    public void remove(Comment reply) {
        mListFragment.remove(reply);
    }


    private void initView(Context context, ViewGroup parent, ReplyParam replyParam) {
        mRootView = Util.addViewFromLayout(context, R.layout.reply_list, parent);

        intListFragment(context, replyParam);
    }

    private void intListFragment(Context context, ReplyParam replyParam) {
        // The fragment gets replyParam at creation and fragmentListener before it is placed, so
        // events from its first display already reach this control.
        mListFragment = ReplyMyFragment.newInstance(replyParam);
        mListFragment.register(fragmentListener);
        Util.replaceFragment(context, mListFragment, R.id.comment_list_recycler_container);
    }

    private void unInitListFragment() {
        if (mListFragment != null) {
            // Unregistering first stops fragment events from reaching this control once it is torn
            // down.
            mListFragment.unRegister();
            mListFragment = null;
        }
    }
}
