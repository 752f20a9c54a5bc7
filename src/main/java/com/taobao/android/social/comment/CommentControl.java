/*
 * Connects the comment list, the send popup and the long-press menu of one comment screen. init
 * registers on the event bus and then builds the list, send and menu controls in that order, and
 * unInit releases them in reverse before unregistering. A tap on a comment or floor comment
 * becomes a SendChangeData that points the send popup at that comment. A long press opens the menu
 * with a flag that says whether it was a floor comment. A successful send adds the new comment to
 * the list, and bus events from the list and the menu open the popup or remove a comment.
 */
package com.taobao.android.social.comment;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.taobao.android.commentsend.ISendControlListener;
import com.taobao.android.commentsend.SendChangeData;
import com.taobao.android.commentsend.SendControl;
import com.taobao.android.socailapi.SocialParam;
import com.taobao.android.socailapi.mtop.Comment;
import com.taobao.android.social.CommentListParam;
import com.taobao.android.social.R;
import com.taobao.android.social.comment.list.IListControlListener;
import com.taobao.android.social.comment.list.ListControl;
import com.taobao.android.social.comment.list.event.ShowSendPopUpEvent;
import com.taobao.android.social.comment.menu.MenuControl;
import com.taobao.android.social.comment.menu.event.MenuRemoveCommentEvent;
import com.taobao.android.social.util.Util;

import de.greenrobot.event.EventBus;

public class CommentControl {
    /**
     * The three controls exist only between init and unInit, and the event handlers and listeners
     * below use them directly, so those handlers must only fire in that window.
     */
    private SendControl mSendControl;
    private ListControl mListControl;
    private MenuControl mMenuControl;

    public void init(Context context, CommentListParam param) {
        // Registration delivers ShowSendPopUpEvent and MenuRemoveCommentEvent to the two
        // onEventMainThread methods below; unInit removes it as its last step.
        EventBus.getDefault().register(this);
        initListControl(context, param);
        initSendControl(context, param);
        initMenuControl(context, param);
    }

    public void unInit() {
        unInitMenuControl();
        unInitSendControl();
        unInitListControl();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The null check makes a back press after unInit do nothing.
     */
    public void onBackPressed() {
        if (mSendControl != null) {
            mSendControl.onBackPressed();
        }
    }

    /**
     * ListControl posts this event with show set to true when its bottom bar is tapped.
     */
    public void onEventMainThread(ShowSendPopUpEvent event) {
        mSendControl.show(event.isShow());
    }

    /**
     * The fragment finds the row to drop by comment id, not by object identity.
     */
    public void onEventMainThread(MenuRemoveCommentEvent event) {
        mListControl.remove(event.getComment());
    }

    /**
     * Passed to ListControl.register, which relays the fragment's position-based callbacks here as
     * Comment objects.
     */
    private IListControlListener listControlListener = new IListControlListener() {
        @Override
        public void onItemClick(Comment commetItem) {
            // The tapped comment becomes the reply target: its own comment id is sent as the
            // parent id, together with its target, account and commenter nick.
            SendChangeData changeData = new SendChangeData();
            changeData.setTargetId(commetItem.getTargetId());
            changeData.setParentId(commetItem.getCommentId());
            changeData.setAccountId(commetItem.getAccountId());
            changeData.setCommenterNick(commetItem.getCommenterNick());
            mSendControl.update(changeData);
        }

        @Override
        public boolean onLongClick(Comment comment) {
            // false marks a top-level comment; the floor handler below passes true for the same
            // menu.
            mMenuControl.show(comment, false);
            return true;
        }

        @Override
        public void onFloorItemClick(Comment commetItem) {
            SendChangeData changeData = new SendChangeData();
            changeData.setTargetId(commetItem.getTargetId());
            changeData.setParentId(commetItem.getCommentId());
            changeData.setAccountId(commetItem.getAccountId());
            changeData.setCommenterNick(commetItem.getCommenterNick());
            mSendControl.update(changeData);
        }

        @Override
        public boolean onFloorLongClick(Comment comment) {
            mMenuControl.show(comment, true);
            return true;
        }
    };

    /**
     * Registered on the send control so each comment sent successfully shows up in the list.
     */
    private ISendControlListener sendControlListener = new ISendControlListener() {
        @Override
        public void onSendCommentSuccess(Comment comment) {
            // ListControl puts the new comment at the front of the target section.
            mListControl.add(comment);
        }
    };

    private void initListControl(Context context, CommentListParam param) {
        Activity activity = Util.getActivity(context);
        // The context must resolve to an activity whose layout holds this parent id, because the
        // cast result is used without a check.
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.comment_list_parent);
        mListControl = new ListControl();
        mListControl.init(context, parent, param);
        mListControl.register(listControlListener);
    }

    private void unInitListControl() {
        if (mListControl != null) {
            // The listener is dropped before unInit so that no callback reaches this object while
            // the list is being torn down.
            mListControl.unRegister();
            mListControl.unInit();
            mListControl = null;
        }
    }

    private void initSendControl(Context context, CommentListParam param) {
        Activity activity = Util.getActivity(context);
        // The send popup is placed in its own parent view, separate from the list parent.
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.comment_send_popup_parent);
        mSendControl = new SendControl();
        SocialParam socialParam = new SocialParam();
        socialParam.setTargetType(param.getTargetType());
        socialParam.setSubType(param.getSubType());
        mSendControl.init(context, parent, socialParam);
        // Seeds the popup with the page's target and account and 0 as the middle argument; an item
        // tap later swaps in a specific comment through update.
        mSendControl.changeData(param.getTargetId(), 0, param.getAccountId());
        mSendControl.register(sendControlListener);
    }

    private void unInitSendControl() {
        if (mSendControl != null) {
            mSendControl.unInit();
            mSendControl = null;
        }
    }

    private void initMenuControl(Context context, CommentListParam param) {
        mMenuControl = new MenuControl();
        mMenuControl.init(context, param);
    }

    private void unInitMenuControl() {
        if (mMenuControl != null) {
            mMenuControl.unInit();
            mMenuControl = null;
        }
    }
}
