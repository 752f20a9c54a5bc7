/*
 * Coordinates a comment screen made of three parts: a comment list, a send popup and a long-press
 * menu. init registers on the event bus and builds the list, send and menu controls in that order,
 * and unInit takes them down in reverse order and unregisters last. List taps become reply data
 * for the send control, and long presses open the menu. A successful send is added to the list,
 * and bus events from the list and menu show the send popup or remove a comment.
 */
package com.taobao.android.headline.comment.comment;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.taobao.android.headline.comment.CommentListParam;
import com.taobao.android.headline.comment.R;
import com.taobao.android.headline.comment.comment.list.IListControlListener;
import com.taobao.android.headline.comment.comment.list.ListControl;
import com.taobao.android.headline.comment.comment.list.event.ShowSendPopUpEvent;
import com.taobao.android.headline.comment.comment.menu.MenuControl;
import com.taobao.android.headline.comment.comment.menu.event.MenuRemoveCommentEvent;
import com.taobao.android.headline.comment.util.Util;
import com.taobao.android.headline.commentsend.ISendControlListener;
import com.taobao.android.headline.commentsend.SendChangeData;
import com.taobao.android.headline.commentsend.SendControl;
import com.taobao.android.headline.commentsend.mtop.Comment;
import com.taobao.android.headline.commentsend.mtop.SocialParam;
import com.taobao.android.headline.common.util.EventHelper;

public class CommentControl {
    private ListControl mListControl;
    private SendControl mSendControl;
    private MenuControl mMenuControl;

    public void init(Context context, CommentListParam param) {
        EventHelper.register(this);

        initListControl(context, param);
        initSendControl(context, param);
        initMenuControl(context, param);
    }

    public void unInit() {
        unInitMenuControl();
        unInitSendControl();
        unInitListControl();

        EventHelper.unregister(this);
    }

    /**
     * Receives list callbacks and uses the controls directly without null checks, so it relies on
     * init having completed.
     */
    private IListControlListener listControlListener = new IListControlListener() {
        @Override
        public void onItemClick(Comment commetItem) {
            // Points the next send at the tapped comment: its own comment id becomes the parent
            // id, and its author's account id and nick are carried along.
            SendChangeData changeData = new SendChangeData();
            changeData.setTargetId(commetItem.getTargetId());
            changeData.setParentId(commetItem.getCommentId());
            changeData.setAccountId(commetItem.getAccountId());
            changeData.setCommenterNick(commetItem.getCommenterNick());
            mSendControl.update(changeData);
        }

        @Override
        public boolean onLongClick(Comment comment) {
            // false marks a top-level comment, and the floor handler below passes true. Returning
            // true consumes the long press.
            mMenuControl.show(comment, false);
            return true;
        }

        @Override
        public void onFloorItemClick(Comment commetItem) {
            // Builds the same reply data as onItemClick, taken from the tapped floor comment.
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

    private ISendControlListener sendControlListener = new ISendControlListener() {
        @Override
        public void onSendCommentSuccess(Comment comment) {
            // A comment that the send control reports as sent is handed to the list's add.
            mListControl.add(comment);
        }
    };

    /**
     * Only the send control is told about Back. The null check makes this a no-op before init or
     * after unInit.
     */
    public void onBackPressed() {
        if (mSendControl != null) {
            mSendControl.onBackPressed();
        }
    }

    @Subscribe
    public void onEventMainThread(ShowSendPopUpEvent event) {
        mSendControl.show(event.isShow());
    }

    @Subscribe
    public void onEventMainThread(MenuRemoveCommentEvent event) {
        mListControl.remove(event.getComment());
    }

    private void initListControl(Context context, CommentListParam param) {
        Activity activity = Util.getActivity(context);
        // The hosting activity's layout must contain this container id, because the list view is
        // inflated into it.
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.comment_list_parent);

        mListControl = new ListControl();
        mListControl.init(context, parent, param);
        mListControl.register(listControlListener);
    }

    private void unInitListControl() {
        if (mListControl != null) {
            mListControl.unRegister();
            mListControl.unInit();
            mListControl = null;
        }
    }

    private void initSendControl(Context context, CommentListParam param) {
        Activity activity = Util.getActivity(context);
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.comment_send_popup_parent);

        mSendControl = new SendControl();
        SocialParam socialParam = new SocialParam();
        socialParam.setTargetType(param.getTargetType());
        socialParam.setSubType(param.getSubType());
        mSendControl.init(context, parent, socialParam);
        // Seeds the send control with the screen's target and account before any comment is
        // tapped. Item taps later replace this through update.
        mSendControl.changeData(param.getTargetId(), 0L, param.getAccountId());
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
