/*
 * Builds the comment list area: it inflates the list layout into a given parent, places a
 * CommentFragment in its container and forwards the fragment's click callbacks to a single
 * registered listener. A bottom bar in the layout posts a ShowSendPopUpEvent when tapped, and a
 * ShowBottomBarEvent from the bus shows or hides that bar. add and remove are passed straight to
 * the fragment, so they need init to have run.
 */
package com.taobao.android.headline.comment.comment.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.taobao.android.headline.comment.CommentListParam;
import com.taobao.android.headline.comment.R;
import com.taobao.android.headline.comment.comment.list.event.ShowBottomBarEvent;
import com.taobao.android.headline.comment.comment.list.event.ShowSendPopUpEvent;
import com.taobao.android.headline.comment.comment.list.fragment.CommentFragment;
import com.taobao.android.headline.comment.comment.list.fragment.ICommentFragmentListener;
import com.taobao.android.headline.comment.util.Util;
import com.taobao.android.headline.commentsend.mtop.Comment;
import com.taobao.android.headline.common.util.EventHelper;

public class ListControl {
    private Context mContext;
    private View    mRootView;
    private View    mBottomBar;
    private CommentFragment mListFragment;

    private IListControlListener mListener;

    /**
     * Relays fragment callbacks to mListener. With no listener, taps are dropped and long presses
     * return false, so they are not consumed.
     */
    private ICommentFragmentListener fragmentListener = new ICommentFragmentListener() {

        @Override
        public void onItemClick(Comment comment) {
            if (mListener != null) {
                mListener.onItemClick(comment);
            }
        }

        @Override
        public boolean onLongClick(Comment comment) {
            if (mListener != null) {
                return mListener.onLongClick(comment);
            }
            return false;
        }

        @Override
        public void onFloorItemClick(Comment comment) {
            if (mListener != null) {
                mListener.onFloorItemClick(comment);
            }
        }

        @Override
        public boolean onFloorLongClick(Comment comment) {
            if (mListener != null) {
                return mListener.onFloorLongClick(comment);
            }
            return false;
        }

    };

    public void init(Context context, ViewGroup parent, CommentListParam param) {
        EventHelper.register(this);
        mContext = context;

        initView(context, parent, param);
    }

    public void unInit() {
        unInitListFragment();

        mContext = null;

        EventHelper.unregister(this);
    }

    /**
     * Holds one listener, and a second register replaces the first.
     */
    public void register(IListControlListener listener) {
        mListener = listener;
    }

    public void unRegister() {
        mListener = null;
    }

    /**
     * Delegates to the fragment's front insert. The fragment reference exists only between init
     * and unInit.
     */
    public void add(Comment comment) {
        mListFragment.addFrontTargetData(comment);
    }

    public void remove(Comment comment) {
        mListFragment.remove(comment);
    }

    @Subscribe
    public void onEventMainThread(ShowBottomBarEvent event) {
        // mBottomBar is null only before initView has run. GONE also frees the bar's layout space,
        // unlike INVISIBLE.
        if (mBottomBar != null) {
            if (event.isShow()) {
                mBottomBar.setVisibility(View.VISIBLE);
            } else {
                mBottomBar.setVisibility(View.GONE);
            }
        }
    }

    private void initView(Context context, ViewGroup parent, CommentListParam param) {
        mRootView = Util.addViewFromLayout(context, R.layout.comment_list, parent);
        mBottomBar = mRootView.findViewById(R.id.comment_bottom_bar);
        // Tapping the bar asks, over the bus, for the send popup to open.
        mBottomBar.setOnClickListener(popUpListener);

        intListFragment(context, param);
    }

    private void intListFragment(Context context, CommentListParam param) {
        mListFragment = CommentFragment.newInstance(param);
        // The relay is registered before the fragment is placed, so its callbacks are wired by the
        // time it is shown.
        mListFragment.register(fragmentListener);

        Util.replaceFragment(context, mListFragment, R.id.comment_list_recycler_container);
    }

    private void unInitListFragment() {
        if (mListFragment != null) {
            // Only detaches the relay and drops the reference, and the fragment placement itself
            // is not undone here.
            mListFragment.unRegister();
            mListFragment = null;
        }
    }

    private View.OnClickListener popUpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Always asks to show. CommentControl receives the event and calls show on its send
            // control.
            ShowSendPopUpEvent event = new ShowSendPopUpEvent();
            event.setShow(true);
            EventHelper.post(event);
        }
    };
}
