/*
 * Builds one social bar control chosen by style, plus a comment send panel, and stands between
 * them and the page that owns them. init picks the white, black or bundle control, wires its
 * clicks into an internal relay, then creates the send panel; unInit undoes both. Clicks from the
 * bar go on to the owner's IControlManagerListener, except the comment click, which opens the send
 * panel here instead. Page updates flow the other way, from the update methods into the current
 * control, and a successful send is reported to the owner as a comment count update.
 */
package com.taobao.android.headline.socialbar.control;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.android.headline.commentsend.ISendControlListener;
import com.taobao.android.headline.commentsend.SendControl;
import com.taobao.android.headline.commentsend.mtop.Comment;
import com.taobao.android.headline.commentsend.mtop.SocialParam;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.socialbar.bar.SocailBarCommentParam;
import com.taobao.android.headline.socialbar.bar.SocialBar;
import com.taobao.android.headline.socialbar.control.black.BlackControl;
import com.taobao.android.headline.socialbar.control.bundle.BundleControl;
import com.taobao.android.headline.socialbar.control.white.WhiteControl;

public class ControlManager {

    /**
     * Set once in init to the control for the chosen style; the update methods and onBackPressed
     * forward to it.
     */
    private BaseControl       mCurrentControl;
    /**
     * Receives results from the send panel; on a successful send the comment itself is ignored and
     * only a count refresh is signalled to the owner.
     */
    private ISendControlListener sendControlListener = new ISendControlListener() {
                                                         @Override
                                                         public void onSendCommentSuccess(Comment item) {
                                                             if (mListener != null) {
                                                                 mListener.onUpdateCommentNum();
                                                             }
                                                         }
                                                     };
    /**
     * Listener handed to the current control. Each callback forwards to the owner when one is set
     * and drops the event otherwise; the comment click is the one event not forwarded, since the
     * owner's interface has no such callback, so it opens the send panel instead.
     */
    private IBaseControlListener baseControlListener = new IBaseControlListener() {
                                                         @Override
                                                         public void onClickComment() {
                                                             showSendControl();
                                                         }

                                                         @Override
                                                         public void onClickSocialDetail(
                                                                 boolean showKeyboard) {
                                                             if (mListener != null) {
                                                                 mListener
                                                                         .onClickSocialDetail(showKeyboard);
                                                             }
                                                         }

                                                         @Override
                                                         public void onClickCollectContent() {
                                                             if (mListener != null) {
                                                                 mListener.onClickCollectContent();
                                                             }
                                                         }

                                                         @Override
                                                         public void onClickDeleteContent() {
                                                             if (mListener != null) {
                                                                 mListener.onClickDeleteContent();
                                                             }
                                                         }

                                                         @Override
                                                         public void onClickShare() {
                                                             if (mListener != null) {
                                                                 mListener.onClickShare();
                                                             }
                                                         }

                                                         @Override
                                                         public void onClickLike(long num) {
                                                             if (mListener != null) {
                                                                 mListener.onClickLike(num);
                                                             }
                                                         }

                                                         @Override
                                                         public void onClickDeleteLike(long num) {
                                                             if (mListener != null) {
                                                                 mListener.onClickDeleteLike(num);
                                                             }
                                                         }

                                                         @Override
                                                         public void onUpdateCommentNum() {

                                                             if (mListener != null) {
                                                                 mListener.onUpdateCommentNum();
                                                             }
                                                         }
                                                     };

    private IControlManagerListener mListener;

    private Context                 mContext;
    private SendControl             mSendControl;
    /**
     * Used only as the feed_id parameter of the tracking events; for example, feedId 42 is sent as
     * "feed_id=42".
     */
    private long feedId;

    public ControlManager(long feedId){
        this.feedId = feedId;
    }

    /**
     * Must run before the other methods: style selects the control, barParent hosts it, sendParent
     * hosts the send panel, and param supplies the comment target type and sub type.
     */
    public void init(SocialBar.SocialBarStyle style, Context context, ViewGroup barParent,
                     ViewGroup sendParent, SocailBarCommentParam param) {
        mContext = context;
        // Any style other than black or bundle gets the white control.
        switch (style) {
            case SocialBarStyle_White:
                mCurrentControl = onWhite(context, barParent);
                break;
            case SocialBarStyle_Black:
                mCurrentControl = onBlack(context, barParent);
                break;
           case SocialBarStyle_Bundle:
               mCurrentControl = onBundle(context,barParent);
               break;
            default:
                mCurrentControl = onWhite(context, barParent);
                break;
        }
        // 初始化控件
        mCurrentControl.setListener(baseControlListener);
        // Runs after mContext is assigned above, because the send panel is initialised with that
        // context.
        initCommentSend(sendParent, param);
    }

    /**
     * Tears down in reverse order, send panel first and bar second; the listener is detached
     * before unInit, so anything the control raises during teardown no longer reaches the owner.
     */
    public void unInit() {
        unInitCommentSend();

        if (mCurrentControl != null) {
            mCurrentControl.setListener(null);
            mCurrentControl.unInit();
        }
        mContext = null;
    }

    public void setListener(IControlManagerListener listener) {
        this.mListener = listener;
    }

    /**
     * The send panel sees the back press before the bar. The back-button tracking event is sent
     * only when a bar control exists, whether or not the send panel acted.
     */
    public void onBackPressed() {
        if (mSendControl != null) {
            mSendControl.onBackPressed();
        }
        if (mCurrentControl != null) {
            mCurrentControl.onBackPressed();
            TBSUserTracker.commitClickEvent("Page_HeadlineDetail", "Page_HeadlineDetail_Button-Back","feed_id="+feedId);
        }
    }

    /**
     * Belongs between init and unInit, because the send panel is used directly; the three ids go
     * to SendControl.changeData unchanged.
     */
    public void updateCommentSend(long contentId,long commentId,long accountId) {
        mSendControl.changeData(contentId,commentId,accountId);
    }

    /**
     * Also uses the current control directly, so it belongs between init and unInit.
     */
    public void updateCommentNum(long num) {
        mCurrentControl.updateCommentNum(num);
    }

    public void updateLikeStatus(boolean isLiked, boolean animation) {
        if (mCurrentControl != null) {
            mCurrentControl.updateLikeStatus(isLiked, animation);
        }
    }

    public void updateLikeNum(long num) {
        if (mCurrentControl != null) {
            mCurrentControl.updateLikeNum(num);
        }
    }

    public void updateFavouriteStatus(boolean isFavourite) {
        if (mCurrentControl != null) {
            mCurrentControl.updateFavouriteStatus(isFavourite);
        }
    }

    /**
     * Each factory calls init on its new control before returning it, so the bar view already
     * exists when init attaches the listener.
     */
    private BaseControl onWhite(Context context, ViewGroup barParent) {
        WhiteControl whiteControl = new WhiteControl();
        whiteControl.init(context, barParent);
        return whiteControl;
    }

    private BaseControl onBlack(Context context, ViewGroup barParent) {
        BlackControl blackControl = new BlackControl();
        blackControl.init(context, barParent);
        return blackControl;
    }

    private BaseControl onBundle(Context context, ViewGroup barParent){
        BundleControl bundleControl = new BundleControl();
        bundleControl.init(context,barParent);
        return bundleControl;
    }

    /**
     * Creates a fresh send panel; only target type and sub type are copied from the bar parameter,
     * which must not be null. The result listener is registered after init, so it attaches to a
     * ready panel.
     */
    private void initCommentSend(ViewGroup parent, SocailBarCommentParam socialBarParam) {
        mSendControl = new SendControl();
        SocialParam param = new SocialParam();
        param.setTargetType(socialBarParam.getTargetType());
        param.setSubType(socialBarParam.getSubType());
        mSendControl.init(mContext, parent, param);
        mSendControl.register(sendControlListener);

    }

    /**
     * Unregisters before unInit and then clears the field, so a second call does nothing and later
     * back presses or comment clicks skip the panel.
     */
    private void unInitCommentSend() {
        if (mSendControl != null) {
            mSendControl.unRegister();
            mSendControl.unInit();
            mSendControl = null;
        }
    }


    /**
     * Reached from the bar's comment click; after unInit the panel is null, so the click neither
     * opens anything nor sends the write-comment tracking event.
     */
    private void showSendControl() {
            if (mSendControl != null) {
                mSendControl.show(true);
                TBSUserTracker.commitClickEvent("Page_HeadlineDetail", "Page_HeadlineDetail_Button-WriteComment","feed_id="+feedId);
            }

    }
}
