/*
 * Shows the reply list by inflating reply_list into the given root and placing a ReplyMyFragment
 * in its recycler container. Fragment click and long-click events pass through fragmentListener to
 * the single registered IReplyListControlListener. The add and remove methods hand comments
 * straight to the fragment. unInit detaches the fragment listener and drops the fragment and
 * context references.
 */
package com.taobao.android.social.reply.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taobao.android.socailapi.mtop.Comment;
import com.taobao.android.social.R;
import com.taobao.android.social.comment.list.event.ShowSendPopUpEvent;
import com.taobao.android.social.reply.ReplyParam;
import com.taobao.android.social.reply.list.fragment.IReplyMyFragmentListener;
import com.taobao.android.social.reply.list.fragment.ReplyMyFragment;
import com.taobao.android.social.reply.list.fragment.adapter.ReplyFloorData;
import com.taobao.android.social.reply.list.request.response.ReplyItem;
import com.taobao.android.social.util.Util;

import de.greenrobot.event.EventBus;

public class ReplyListControl {

    private Context mContext;
    private View mRootView;

    private PullToRefreshListView mRecyclerViewContainer;
    private ReplyMyFragment mListFragment;

    /**
     * Holds at most one listener: register replaces any previous one and unRegister clears it.
     */
    private IReplyListControlListener mListener;

    public void init(Context context, ViewGroup root, ReplyParam param) {
        mContext = context;
        initView(context, root, param);
    }

    public void unInit() {
        unInitListFragment();
        mContext = null;
    }

    public void register(IReplyListControlListener listener) {
        mListener = listener;
    }

    public void unRegister() {
        mListener = null;
    }

    /**
     * Requires init, because mListFragment is null before init and again after unInit. New
     * comments go to the front of the fragment's list.
     */
    public void add(Comment comment) {
        mListFragment.addFrontTargetData(comment);
    }

    public void remove(Comment comment) {
        mListFragment.remove(comment);
    }

    private void initView(Context context, ViewGroup root, ReplyParam param) {
        mRootView = Util.addViewFromLayout(context, R.layout.reply_list, root);

        intListFragment(context, param);
    }


    /**
     * The fragment listener is registered before Util.replaceFragment places the fragment in
     * comment_list_recycler_container.
     */
    private void intListFragment(Context context, ReplyParam param) {
        mListFragment = ReplyMyFragment.newInstance(param);
        mListFragment.register(fragmentListener);

        Util.replaceFragment(context, mListFragment, R.id.comment_list_recycler_container);
    }

    private void unInitListFragment() {
        if (mListFragment != null) {
            mListFragment.unRegister();
            mListFragment = null;
        }

    }

    /**
     * Forwards each fragment event to mListener when one is registered. The long-click methods
     * return the listener's answer, or false when no listener is registered.
     */
    private IReplyMyFragmentListener  fragmentListener = new IReplyMyFragmentListener(){

        @Override
        public void onItemClick(ReplyItem comment) {
           if (mListener != null) {
               mListener.onItemClick(comment);
           }
        }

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

        @Override
        public boolean onFloorLongClick(ReplyFloorData comment) {
            boolean bRet = false;
            if (mListener != null) {
                bRet = mListener.onFloorLongClick(comment);
            }

            return bRet;
        }

    };

    /**
     * When clicked, posts a ShowSendPopUpEvent with show set to true on the default EventBus.
     */
    private View.OnClickListener popUpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShowSendPopUpEvent event = new ShowSendPopUpEvent();
            event.setShow(true);

            EventBus.getDefault().post(event);
        }
    };
}
