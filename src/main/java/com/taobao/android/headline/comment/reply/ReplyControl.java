/*
 * Assembles the reply screen: inflates the reply layout into the parent, then puts a reply list
 * and a send box into containers found in that layout. Taps on a reply or on a floor entry,
 * forwarded by the list through IReplyListControlListener, retarget the send box so the next
 * message answers that comment. init must run before any listener callback or onBackPressed, and
 * unInit tears down the send box before the list.
 */
package com.taobao.android.headline.comment.reply;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taobao.android.headline.comment.R;
import com.taobao.android.headline.comment.reply.list.IReplyListControlListener;
import com.taobao.android.headline.comment.reply.list.ReplyListControl;
import com.taobao.android.headline.comment.reply.list.fragment.adapter.ReplyFloorData;
import com.taobao.android.headline.comment.reply.list.request.response.ReplyItem;
import com.taobao.android.headline.comment.util.Util;
import com.taobao.android.headline.commentsend.SendChangeData;
import com.taobao.android.headline.commentsend.SendControl;
import com.taobao.android.headline.commentsend.mtop.SocialParam;

public class ReplyControl {

    private ReplyListControl mListControl;
    private SendControl mSendControl;

    /**
     * Maps list clicks onto the send box; both long-press handlers return false, so long presses
     * are not consumed here.
     */
    private IReplyListControlListener listControlListener = new IReplyListControlListener() {
        @Override
        public void onItemClick(ReplyItem commetItem) {
            //点击评论item，设置评论id,目标id等以回复该评论
            SendChangeData changeData = new SendChangeData();
            changeData.setTargetId(commetItem.feedId);
            // The tapped comment becomes the parent, so the sent reply nests under it while its
            // feed stays the target.
            changeData.setParentId(commetItem.commentId);
            changeData.setAccountId(commetItem.accountId);
            changeData.setCommenterNick(commetItem.commenterNick);
            mSendControl.update(changeData);
        }

        @SuppressWarnings("all")
        @Override
        public boolean onLongClick(ReplyItem commetItem) {
            return false;
        }

        @Override
        public void onFloorItemClick(ReplyFloorData reply) {
            //点击楼中楼内容可以回复这个人
            SendChangeData changeData = new SendChangeData();
            changeData.setTargetId(reply.getFeedId());
            // For a floor entry the parent id and nick come from getPaId and getPaCommenterNick
            // rather than from the top-level comment fields.
            changeData.setParentId(reply.getPaId());
            changeData.setAccountId(reply.getAccountId());
            changeData.setCommenterNick(reply.getPaCommenterNick());
            mSendControl.update(changeData);
        }

        @SuppressWarnings("all")
        @Override
        public boolean onFloorLongClick(ReplyFloorData commetItem) {
            return false;
        }
    };

    public void init(Context context, ViewGroup parent, ReplyParam replyParam) {
        initView(context, parent);
        initListControl(context, replyParam);
        initSendControl(context, replyParam);
    }

    public void unInit() {
        unInitSendControl();
        unInitListControl();
    }

    public void onBackPressed() {
        if (mSendControl != null) {
            mSendControl.onBackPressed();
        }
    }

    private void initView(Context context, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout joins parent at once; the findViewById lookups in
        // the next two steps depend on this having run first.
        layoutInflater.inflate(R.layout.layout_comment_reply, parent, true);
    }

    private void initListControl(Context context, ReplyParam replyParam) {
        Activity activity = Util.getActivity(context);
        // Containers are looked up through the Activity, not through parent, so the inflated
        // layout must already be in the activity's view tree.
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.comment_list_parent);

        mListControl = new ReplyListControl();
        mListControl.init(context, parent, replyParam);
        mListControl.register(listControlListener);
    }

    private void unInitListControl() {
        if (mListControl != null) {
            mListControl.unRegister();
            mListControl.unInit();
            mListControl = null;
        }
    }

    private void initSendControl(Context context, ReplyParam replyParam) {
        Activity activity = Util.getActivity(context);
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.comment_send_popup_parent);

        mSendControl = new SendControl();
        //此处需将replyParam中的targetType，subType复制到SocialParam中
        SocialParam socialParam = new SocialParam();
        // Only targetType and subType are carried over to the send box; SocialParam gets no other
        // fields here.
        socialParam.setTargetType(replyParam.getTargetType());
        socialParam.setSubType(replyParam.getSubType());
        mSendControl.init(context, parent, socialParam);
    }

    private void unInitSendControl() {
        if (mSendControl != null) {
            mSendControl.unInit();
        }
    }

}
