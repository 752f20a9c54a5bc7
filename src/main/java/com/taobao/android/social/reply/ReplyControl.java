/*
 * Assembles the reply screen by inflating its layout into the given root and then creating a reply
 * list control and a send control in containers found in the hosting activity. Clicks on a reply
 * or a floor entry in the list become SendChangeData and are pushed to the send control. unInit
 * tears the two controls down in reverse order, and back presses go to the send control.
 */
package com.taobao.android.social.reply;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taobao.android.commentsend.SendChangeData;
import com.taobao.android.commentsend.SendControl;
import com.taobao.android.socailapi.SocialParam;
import com.taobao.android.social.R;
import com.taobao.android.social.reply.list.IReplyListControlListener;
import com.taobao.android.social.reply.list.ReplyListControl;
import com.taobao.android.social.reply.list.fragment.adapter.ReplyFloorData;
import com.taobao.android.social.reply.list.request.response.ReplyItem;
import com.taobao.android.social.util.Util;

public class ReplyControl {

    private ReplyListControl mListControl;

    private SendControl mSendControl;

    /**
     * The layout is inflated before either control looks up its container by id in the activity.
     */
    public void init(Context context, ViewGroup root, ReplyParam param) {
        initView(context, root);
        initListControl(context, param);
        initSendControl(context, param);
    }

    /**
     * Releases the send control before the list control, the reverse of init.
     */
    public void unInit() {
        unInitSendControl();
        unInitListControl();
    }

    public void onBackPressed() {
        if (mSendControl != null) {
            mSendControl.onBackPressed();
        }
    }

    private void initView(Context context, ViewGroup root) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_comment_reply,
                root, true);
    }

    private void initListControl(Context context, ReplyParam param) {
        Activity activity = Util.getActivity(context);
        ViewGroup root = (ViewGroup)activity.findViewById(R.id.comment_list_parent);

        mListControl = new ReplyListControl();
        mListControl.init(context, root, param);
        mListControl.register(listControlListener);
    }

    private void unInitListControl() {
        if (mListControl != null) {
            mListControl.unRegister();
            mListControl.unInit();
            mListControl = null;
        }
    }

    /**
     * Only the target type and sub type are copied from the reply parameters into the SocialParam
     * that the send control receives.
     */
    private void initSendControl(Context context, ReplyParam param) {
        Activity activity = Util.getActivity(context);
        ViewGroup root = (ViewGroup)activity.findViewById(R.id.comment_send_popup_parent);

        mSendControl = new SendControl();
        SocialParam commentParam = new SocialParam();
        commentParam.setTargetType(param.getTargetType());
        commentParam.setSubType(param.getSubType());
        mSendControl.init(context, root, commentParam);
    }


    private void unInitSendControl() {
        if (mSendControl != null) {
            mSendControl.unInit();
        }
    }


    /**
     * Receives list events through ReplyListControl. Both long-click handlers return false, and
     * both click handlers need init to have set mSendControl.
     */
    private IReplyListControlListener listControlListener = new IReplyListControlListener() {

        @Override
        public void onItemClick(ReplyItem commetItem) {
            // A reply click points the send control at that comment: the feed id becomes the
            // target, the clicked comment id becomes the parent, and the author's account and nick
            // are added.
            SendChangeData data = new SendChangeData();
            data.setTargetId(commetItem.feedId);
            data.setParentId(commetItem.commentId);
            data.setAccountId(commetItem.accountId);
            data.setCommenterNick(commetItem.commenterNick);

            mSendControl.update(data);
        }

        @Override
        public boolean onLongClick(ReplyItem commetItem) {

            return false;
        }

        @Override
        public void onFloorItemClick(ReplyFloorData reply) {

            // A floor click uses the floor's parent fields, getPaId and getPaCommenterNick, as the
            // parent and the nick.
            SendChangeData data = new SendChangeData();
            data.setTargetId(reply.getFeedId());
            data.setParentId(reply.getPaId());
            data.setAccountId(reply.getAccountId());
            data.setCommenterNick(reply.getPaCommenterNick());

            mSendControl.update(data);
        }

        @Override
        public boolean onFloorLongClick(ReplyFloorData commetItem) {
            return false;
        }

    };
}
