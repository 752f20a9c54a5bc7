/*
 * Inflates the bundle-style social bottom bar into the given parent and turns taps on its comment,
 * chat, like, favourite and share areas into the notify calls inherited from BaseControl. The
 * update methods redraw icons and counts and also cache the like state, like count and favourite
 * state, so a later tap can choose between like or unlike and collect or delete. While
 * initialized, a broadcast receiver listens for comment send and delete actions and answers each
 * one with notifyUpdateCommentNum. init must run before any update method, because those methods
 * read mContext and mRootView. After unInit clears mContext, any update method that loads a string
 * from mContext throws a NullPointerException.
 */
package com.taobao.android.headline.socialbar.control.bundle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.socialbar.R;
import com.taobao.android.headline.socialbar.control.BaseControl;
import com.taobao.android.headline.socialbar.util.SocialUtil;

public class BundleControl extends BaseControl {
    /**
     * Mirrors the last value given to updateFavouriteStatus; onClickCollect reads it to decide
     * whether a tap deletes or collects the content.
     */
    private boolean mIsFavourite = false;
    /**
     * registerSendComment registers for both actions. Any intent carrying either action triggers
     * the same comment-count refresh, whatever extras it holds.
     */
    public static final String SEND_COMMENT_ACTION_NAME = "com.taobao.socialsdk_Send_New_Comment";
    public static final String DELETE_COMMENT_ACTION_NAME = "com.taobao.socialsdk_Delete_New_Comment";
    /**
     * View ids in the inflated layout; clickListener dispatches by comparing the tapped view's id
     * with these constants.
     */
    public static final int SOCIALBAR_TOP_CHAT = R.id.char_frame;
    public static final int SOCIALBAR_TOP_COMMENT = R.id.social_bar_comment_frame;
    public static final int SOCIALBAR_TOP_LIKE = R.id.social_bar_tv_like;
    public static final int SOCIALBAR_TOP_LIKE_FRAME = R.id.social_bar_like_frame;
    public static final int SOCIALBAR_TOP_LIKE_NUM = R.id.social_bar_tv_like_num;
    public static final int SOCIALBAR_TOP_CHAT_NUM = R.id.social_bar_top_chat_num;
    public static final int SOCIALBAR_TOP_FAVOURITE = R.id.social_bar_top_favouite;
    public static final int SOCIALBAR_TOP_FAVOURITE_FRAME = R.id.social_bar_top_favouite_frame;

    public static final int SOCIALBAR_TOP_SHARE_FRAME = R.id.social_bar_top_share_frame;
    private View mRootView;
    private Context mContext;
    /**
     * Created with the instance so the same receiver object is registered in init and unregistered
     * in unInit.
     */
    private SendCommentBroadcastReceiver commentReceiver = new SendCommentBroadcastReceiver();
    /**
     * -1 means no count has been received yet; onClickLike ignores taps until updateLikeNum stores
     * another value.
     */
    private long mLikeNum = -1;
    private boolean mIsLike = false;

    @Override
    public void init(Context context, ViewGroup barParent) {
        // Must be assigned before registerSendComment, which registers nothing while mContext is
        // null.
        mContext = context;
        registerSendComment();
        mRootView = UIUtil.addViewFromLayout(mContext, R.layout.social_bottom_bar_bundle, barParent);
        UIUtil.setViewOnClickListenerFromId(mRootView, SOCIALBAR_TOP_CHAT, clickListener);
        UIUtil.setViewOnClickListenerFromId(mRootView, SOCIALBAR_TOP_COMMENT, clickListener);
        UIUtil.setViewOnClickListenerFromId(mRootView, SOCIALBAR_TOP_COMMENT, clickListener);
        UIUtil.setViewOnClickListenerFromId(mRootView, SOCIALBAR_TOP_LIKE, clickListener);
        UIUtil.setViewOnClickListenerFromId(mRootView, SOCIALBAR_TOP_LIKE_FRAME, clickListener);
        UIUtil.setViewOnClickListenerFromId(mRootView, SOCIALBAR_TOP_FAVOURITE_FRAME, clickListener);
        UIUtil.setViewOnClickListenerFromId(mRootView, SOCIALBAR_TOP_SHARE_FRAME, clickListener);
    }

    @Override
    public void unInit() {
        // Runs before mContext is cleared, because unregistering needs the context that registered
        // the receiver.
        unRegisterSendComment();
        mContext = null;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void updateCommentNum(long num) {
        String text = "";
        // Zero or negative counts show the label text instead of a number: 0 shows the comment
        // label, while 12 shows SocialUtil.formatCount(12).
        if (num <= 0) {
            text = mContext.getString(R.string.social_bar_button_comment);
        } else {
            text = SocialUtil.formatCount(num);
        }
        UIUtil.setTextViewTextFromId(mRootView, SOCIALBAR_TOP_CHAT_NUM, text);
    }

    @Override
    public void updateLikeStatus(boolean isLike, boolean isAnim) {
        // Cached so that the next tap on the like area sends an unlike when this is true and a
        // like when it is false.
        mIsLike = isLike;
        int colorId = R.color.social_bar_bundle_favourite_false;
        String font = "";
        // The icon is an icon-font glyph string, so liking swaps both the text and the colour of
        // the same text view rather than an image.
        if (isLike) {
            colorId = R.color.social_bar_bundle_favourite_true;
            font = mContext.getString(R.string.uik_icon_appreciated_fill);
        } else {
            colorId = R.color.social_bar_bundle_favourite_false;
            font = mContext.getString(R.string.uik_icon_appreciate);
        }
        UIUtil.setTextViewColorFromViewIDResID(mRootView, SOCIALBAR_TOP_LIKE, colorId);
        UIUtil.setTextViewTextFromId(mRootView, SOCIALBAR_TOP_LIKE, font);
    }

    @Override
    public void updateLikeNum(long num) {
        // Stored before formatting, which enables like taps for any value except -1. For example,
        // updateLikeNum(0) shows the label and lets taps pass 0, while updateLikeNum(-1) keeps
        // taps ignored.
        mLikeNum = num;
        String text = "";
        if (num <= 0) {
            text = mContext.getString(R.string.social_bar_button_like);
        } else {
            text = SocialUtil.formatCount(num);
        }
        UIUtil.setTextViewTextFromId(mRootView, SOCIALBAR_TOP_LIKE_NUM, text);
    }

    @Override
    public void updateFavouriteStatus(boolean isFavourite) {
        String font = "";
        int colorId = R.color.adapter_social_bar_white_favourite_false;
        if (isFavourite) {
            colorId = R.color.adapter_social_bar_white_favourite_true;
            font = mContext.getString(R.string.uik_icon_favor_fill);
        } else {
            colorId = R.color.adapter_social_bar_white_favourite_false;
            font = mContext.getString(R.string.uik_icon_favor);
        }
        UIUtil.setTextViewColorFromViewIDResID(mRootView, SOCIALBAR_TOP_FAVOURITE, colorId);
        UIUtil.setTextViewTextFromId(mRootView, SOCIALBAR_TOP_FAVOURITE, font);
        // Saved only after the view is redrawn; onClickCollect uses it on the next tap.
        mIsFavourite = isFavourite;
    }

    private void registerSendComment() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SEND_COMMENT_ACTION_NAME);
        intentFilter.addAction(DELETE_COMMENT_ACTION_NAME);
        if (mContext != null) {
            mContext.registerReceiver(commentReceiver, intentFilter);
        }
    }

    private void unRegisterSendComment() {
        if (mContext != null) {
            mContext.unregisterReceiver(commentReceiver);
        }
    }

    private class SendCommentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyUpdateCommentNum();
        }
    }

    private void onClickSendText() {
        notifyClickComment();
    }

    private void onClickSocalDetail(boolean isInput) {
        notifyClickSocialDetail(isInput);
    }

    private void onClickCollect() {
        if (mIsFavourite) {
            notifyClickDeleteContent();
        } else {
            notifyClickCollectContent();
        }
    }

    private void onClickShare() {
        notifyClickShare();
    }

    private void onClickLike() {
        // The cached count is passed with the event, so likes stay disabled until a real count has
        // arrived through updateLikeNum.
        if (mLikeNum != -1) {
            if (!mIsLike) {
                notifyClickLike(mLikeNum);
            } else {
                notifyClickDeleteLike(mLikeNum);
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The chat frame opens social detail with isInput true and the comment frame with
            // false; the favourite text view itself has no branch, only its frame does.
            if (id == SOCIALBAR_TOP_CHAT) {
                onClickSocalDetail(true);
            } else if (id == SOCIALBAR_TOP_COMMENT) {
                onClickSocalDetail(false);
            } else if (id == SOCIALBAR_TOP_FAVOURITE_FRAME) {
                onClickCollect();
            } else if (id == SOCIALBAR_TOP_SHARE_FRAME) {
                onClickShare();
            } else if (id == SOCIALBAR_TOP_LIKE || id == SOCIALBAR_TOP_LIKE_FRAME) {
                onClickLike();
            }
        }
    };
}
