/*
 * Builds one social bar and its comment sender, and routes calls between them. init registers with
 * EventBus, picks WhiteControl or BlackControl from the style, then creates and registers a
 * SendControl. When the bar's send-text tap posts a ClickCommentEvent, it arrives here on the main
 * thread and shows that sender. Back presses go to the sender first and then to the bar, while
 * count and favourite updates go straight to the bar. unInit tears down in reverse order and
 * unregisters from EventBus, so init and unInit must be paired.
 */
package com.taobao.android.socialbar.control;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.android.commentsend.ISendControlListener;
import com.taobao.android.commentsend.SendControl;
import com.taobao.android.socailapi.SocialParam;
import com.taobao.android.socailapi.mtop.Comment;
import com.taobao.android.socialbar.SocailBarCommentParam;
import com.taobao.android.socialbar.SocialBar;
import com.taobao.android.socialbar.control.black.BlackControl;
import com.taobao.android.socialbar.control.event.ClickCommentEvent;
import com.taobao.android.socialbar.control.white.WhiteControl;

import de.greenrobot.event.EventBus;

public class ControlManager {

    private SendControl mSendControl;
    private BaseControl mCurrentControl;
    private Context mContext;

    public void init(SocialBar.SocialBarStyle style, Context context,
                     ViewGroup bar_parent, ViewGroup send_parent, final SocailBarCommentParam param) {
        EventBus.getDefault().register(this);
        // mContext must be set before initCommentSend, which hands it to SendControl.init.
        mContext = context;

        switch (style) {
            case SocialBarStyle_White:
                mCurrentControl = onWhite(context, bar_parent);
                break;
            case SocialBarStyle_Black:
                mCurrentControl = onBlack(context, bar_parent);
                break;
            // Any style other than the two listed falls back to the white bar.
            default:
                mCurrentControl = onWhite(context, bar_parent);
                break;
        }

        initCommentSend(send_parent, param);
    }

    public void unInit() {

        unInitCommentSend();

        if (mCurrentControl != null) {
            mCurrentControl.unInit();
        }

        mContext = null;

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each ClickCommentEvent while registered; it does
     * nothing once unInit has cleared mSendControl.
     */
    public void onEventMainThread(ClickCommentEvent event) {
        if (mSendControl != null) {
            mSendControl.show(true);
        }
    }

    public void onBackPressed() {
        if (mSendControl != null) {
            mSendControl.onBackPressed();
        }

        if (mCurrentControl != null) {
            mCurrentControl.onBackPressed();
        }
    }

    /**
     * Requires init to have run, because mSendControl is null before init and after unInit.
     */
    public void updateCommentSend(long targetId, long itemId, long id) {
        mSendControl.changeData(targetId, itemId, id);
    }

    public void updateCommentNum(long comment_num) {
        mCurrentControl.updateCommentNum(comment_num);
    }

    public void updateFavouriteStatus(boolean status) {
        mCurrentControl.updateFavouriteStatus(status);
    }

    private BaseControl onWhite(Context context, ViewGroup parent) {
        BaseControl base = new WhiteControl();
        base.init(context, parent);
        return base;
    }

    private BaseControl onBlack(Context context, ViewGroup parent) {
        BaseControl base = new BlackControl();
        base.init(context, parent);
        return base;
    }

    /**
     * Only the target type and sub type are copied from param, which must be non-null; the
     * listener is registered after SendControl.init.
     */
    private void initCommentSend(ViewGroup parent, final SocailBarCommentParam param) {
        mSendControl = new SendControl();

        SocialParam commentparam = new SocialParam();
        commentparam.setTargetType(param.getTargetType());
        commentparam.setSubType(param.getSubType());
        mSendControl.init(mContext, parent, commentparam);
        mSendControl.register(sendControlListener);
    }

    private void unInitCommentSend() {

        if (mSendControl != null) {
            mSendControl.unRegister();
            mSendControl.unInit();
            mSendControl = null;
        }
    }

    /**
     * Created at construction, so it already exists when initCommentSend registers it.
     */
    private ISendControlListener sendControlListener = new ISendControlListener() {

        @Override
        public void onSendCommentSuccess(Comment commentItem) {

        }
    };
}
