/*
 * Inflates the white-style social bottom bar and maps taps on its send-text, chat, favourite and
 * share views to BaseControl notify calls. The bar shows only a comment-count badge and a
 * favourite icon, and the like update methods do nothing. The favourite state given to
 * updateFavouriteStatus is cached so a tap can choose between collect and delete. Unlike the
 * bundle bar, no broadcast receiver is registered, so comment counts change only through
 * updateCommentNum.
 */
package com.taobao.android.headline.socialbar.control.white;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.socialbar.R;
import com.taobao.android.headline.socialbar.control.BaseControl;
import com.taobao.android.headline.socialbar.util.SocialUtil;

public class WhiteControl extends BaseControl {
    /**
     * Ids compared against the tapped view's id in clickListener; here the favourite and share
     * listeners sit on the text views rather than on frames.
     */
    public static final int SOCIALBAR_TOP_SENDTEXT = R.id.social_bar_top_sendtext;
    public static final int SOCIALBAR_TOP_CHAT = R.id.char_frame;
    public static final int SOCIALBAR_TOP_CHAT_NUM = R.id.social_bar_top_chat_num;
    public static final int SOCIALBAR_TOP_FAVOURITE = R.id.social_bar_top_favouite;
    public static final int SOCIALBAR_TOP_SHARE = R.id.social_bar_top_share;
    /**
     * Last value passed to updateFavouriteStatus; it starts false, so a tap before any update
     * sends collect.
     */
    private boolean mIsFavourite = false;
    private Context mContext;
    private View mRootView;

    @Override
    public void init(Context context, ViewGroup barParent) {
        // Set before initView, because inflation uses mContext.
        mContext = context;
        initView(barParent);
    }

    @Override
    public void unInit() {
        // After this, updateFavouriteStatus throws a NullPointerException, since it calls
        // mContext.getString.
        mContext = null;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void updateCommentNum(long num) {
        // Counts of zero or below hide the badge instead of showing a label. For example, 3 shows
        // formatCount(3), while 0 hides the view.
        if (num > 0) {
            UIUtil.setViewVisibleFromId(mRootView, SOCIALBAR_TOP_CHAT_NUM, true);
            String numStr = SocialUtil.formatCount(num);
            UIUtil.setTextViewTextFromId(mRootView, SOCIALBAR_TOP_CHAT_NUM, numStr);
        } else {
            UIUtil.setViewVisibleFromId(mRootView, SOCIALBAR_TOP_CHAT_NUM, false);
        }
    }

    /**
     * This bar has no like control, so like updates are accepted and ignored.
     */
    @Override
    public void updateLikeStatus(boolean isLike, boolean isAnim) {
    }

    @Override
    public void updateLikeNum(long num) {
    }

    @Override
    public void updateFavouriteStatus(boolean isFavourite) {
        // The initial glyph and colour are overwritten in both branches below; only the branch
        // taken decides the result.
        String font = mContext.getString(R.string.uik_icon_favor);
        int colorId = R.color.adapter_social_bar_white_favourite_false;
        if (isFavourite) {
            colorId = R.color.adapter_social_bar_white_favourite_true;
            font = mContext.getString(R.string.uik_icon_favor_fill);
        } else {
            font = mContext.getString(R.string.uik_icon_favor);
            colorId = R.color.adapter_social_bar_white_favourite_false;
        }
        UIUtil.setTextViewTextFromId(mRootView, SOCIALBAR_TOP_FAVOURITE, font);
        UIUtil.setTextViewColorFromViewIDResID(mRootView, R.id.social_bar_top_favouite, colorId);
        mIsFavourite = isFavourite;
    }

    /**
     * Requires mContext to be set already; all four listeners go through the same clickListener.
     */
    private void initView(ViewGroup barParent) {
        mRootView = UIUtil.addViewFromLayout(mContext, R.layout.social_bottom_bar_white, barParent);
        UIUtil.setViewOnClickListenerFromId(mRootView, SOCIALBAR_TOP_SENDTEXT, clickListener);
        UIUtil.setViewOnClickListenerFromId(mRootView, SOCIALBAR_TOP_CHAT, clickListener);
        UIUtil.setViewOnClickListenerFromId(mRootView, SOCIALBAR_TOP_FAVOURITE, clickListener);
        UIUtil.setViewOnClickListenerFromId(mRootView, SOCIALBAR_TOP_SHARE, clickListener);
    }

    private void onClickSendText() {
        notifyClickComment();
    }

    /**
     * Always requests the detail view with input enabled.
     */
    private void onClickSocalDetail() {
        notifyClickSocialDetail(true);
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

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == SOCIALBAR_TOP_SENDTEXT) {
                onClickSendText();
            } else if (id == SOCIALBAR_TOP_CHAT) {
                onClickSocalDetail();
            } else if (id == SOCIALBAR_TOP_FAVOURITE) {
                onClickCollect();
            } else if (id == SOCIALBAR_TOP_SHARE) {
                onClickShare();
            }
        }
    };
}
