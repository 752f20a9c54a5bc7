/*
 * Builds the comment list screen: it places the list layout in a given parent, puts a
 * CommentFragment into that layout's container and passes the fragment's tap and long-press
 * callbacks to one registered IListControlListener. It also listens on the event bus for
 * ShowBottomBarEvent to show or hide the bottom bar. A tap on that bar posts a ShowSendPopUpEvent
 * to ask for the send popup. init must run before add or remove, because both forward straight to
 * the fragment.
 */
package com.taobao.android.social.comment.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.socailapi.mtop.Comment;
import com.taobao.android.social.CommentListParam;
import com.taobao.android.social.R;
import com.taobao.android.social.comment.list.event.ShowBottomBarEvent;
import com.taobao.android.social.comment.list.event.ShowSendPopUpEvent;
import com.taobao.android.social.comment.list.fragment.CommentFragment;
import com.taobao.android.social.comment.list.fragment.ICommentFragmentListener;
import com.taobao.android.social.util.Util;

import de.greenrobot.event.EventBus;

public class ListControl {
    /**
     * Holds one listener at a time: register replaces it, unRegister clears it, and every relay
     * below checks it for null.
     */
    private IListControlListener mListener;
    private Context mContext;
    private CommentFragment mListFragment;
    private View mRootView;
    private View mBottomBar;

    public void init(Context context, ViewGroup parent, CommentListParam param) {
        // The bus delivers ShowBottomBarEvent, which the fragment posts after its loads succeed or
        // fail.
        EventBus.getDefault().register(this);
        mContext = context;
        initView(context, parent, param);
    }

    public void unInit() {
        // Only unregisters from the fragment and drops the reference to it; the view built in
        // initView is left as it is.
        unInitListFragment();
        mContext = null;
        EventBus.getDefault().unregister(this);
    }

    public void register(IListControlListener listener) {
        mListener = listener;
    }

    public void unRegister() {
        mListener = null;
    }

    public void add(Comment comment) {
        // New comments go to the front of the fragment's target data, so a just-sent comment
        // appears first.
        mListFragment.addFrontTargetData(comment);
    }

    public void remove(Comment comment) {
        mListFragment.remove(comment);
    }

    public void onEventMainThread(ShowBottomBarEvent event) {
        if (mBottomBar != null) {
            // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
            if (event.isShow()) {
                mBottomBar.setVisibility(View.VISIBLE);
            } else {
                mBottomBar.setVisibility(View.GONE);
            }
        }
    }

    private void initView(Context context, ViewGroup parent, CommentListParam param) {
        // The bottom bar is looked up inside the root view returned here, so the comment_list
        // layout must contain comment_bottom_bar.
        mRootView = Util.addViewFromLayout(context, R.layout.comment_list, parent);
        mBottomBar = mRootView.findViewById(R.id.comment_bottom_bar);
        mBottomBar.setOnClickListener(popUpListener);
        intListFragment(context, param);
    }

    private void intListFragment(Context context, CommentListParam param) {
        // The listener is attached before the fragment is placed into
        // comment_list_recycler_container.
        mListFragment = CommentFragment.newInstance(param);
        mListFragment.register(fragmentListener);
        Util.replaceFragment(context, mListFragment, R.id.comment_list_recycler_container);
    }

    private void unInitListFragment() {
        if (mListFragment != null) {
            mListFragment.unRegister();
            mListFragment = null;
        }
    }

    private ICommentFragmentListener fragmentListener = new ICommentFragmentListener() {
        @Override
        public void onItemClick(Comment comment) {
            if (mListener != null) {
                mListener.onItemClick(comment);
            }
        }

        @Override
        public boolean onLongClick(Comment comment) {
            // Stays false when no listener is registered, so the fragment reports the long press
            // as not handled.
            boolean bRet = false;
            if (mListener != null) {
                bRet = mListener.onLongClick(comment);
            }
            return bRet;
        }

        @Override
        public void onFloorItemClick(Comment comment) {
            if (mListener != null) {
                mListener.onFloorItemClick(comment);
            }
        }

        @Override
        public boolean onFloorLongClick(Comment comment) {
            boolean bRet = false;
            if (mListener != null) {
                bRet = mListener.onFloorLongClick(comment);
            }
            return bRet;
        }
    };

    private View.OnClickListener popUpListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ShowSendPopUpEvent event = new ShowSendPopUpEvent();
            // This click only ever asks to show the popup, never to hide it.
            event.setShow(true);
            EventBus.getDefault().post(event);
        }
    };
}
