/*
 * Black-style social bar: init loads its layout into the parent and attaches one click listener to
 * four views, and each view's id decides which BaseControl notification is raised. Only the
 * comment count and favourite status change the view. The stored favourite flag decides whether a
 * favourite click asks to collect or to delete.
 */
package com.taobao.android.headline.socialbar.control.black;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.socialbar.R;
import com.taobao.android.headline.socialbar.control.BaseControl;
import com.taobao.android.headline.socialbar.util.SocialUtil;

public class BlackControl extends BaseControl {

    /**
     * The click listener compares the clicked view's id with these; the chat id is the frame, not
     * the count text.
     */
    public static final int SOCIALBAR_TOP_SENDTEXT = R.id.social_bar_top_sendtext;
    public static final int SOCIALBAR_TOP_CHAT = R.id.char_frame;
    public static final int SOCIALBAR_TOP_CHAT_NUM = R.id.social_bar_top_chat_num;
    public static final int SOCIALBAR_TOP_FAVOURITE = R.id.social_bar_top_favouite;
    public static final int SOCIALBAR_TOP_SHARE = R.id.social_bar_top_share;

    private View            mRootView;

    private Context         mContext;
    /**
     * Last favourite state reported by the owner; it starts false, so the first favourite click
     * asks to collect.
     */
    private boolean         mIsFavourite = false;

    @Override
    public void init(Context context, ViewGroup barParent) {
        this.mContext = context;
        initView(barParent);
    }

    /**
     * Only the context is released; after this, updateFavouriteStatus cannot be used, because it
     * reads its strings from the context.
     */
    @Override
    public void unInit() {
        mContext = null;
    }

    /**
     * Back presses, like status and like count are ignored in this style.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void updateLikeStatus(boolean isLiked, boolean animation) {

    }

    @Override
    public void updateLikeNum(long num) {

    }

    /**
     * A positive count shows the badge with the formatted number; zero or a negative count hides
     * it, so 0 leaves the chat button without a number.
     */
    @Override
    public void updateCommentNum(long num) {
        if (num > 0) {
            UIUtil.setViewVisibleFromId(mRootView, SOCIALBAR_TOP_CHAT_NUM, true);
            UIUtil.setTextViewTextFromId(mRootView, SOCIALBAR_TOP_CHAT_NUM,
                                         SocialUtil.formatCount(num));
        } else {
            UIUtil.setViewVisibleFromId(mRootView, SOCIALBAR_TOP_CHAT_NUM, false);
        }
    }

    /**
     * Sets both the icon glyph and its colour, filled icon with the "true" colour or outline icon
     * with the "false" colour, then stores the state for the next click.
     */
    @Override
    public void updateFavouriteStatus(boolean isFavourite) {
        int colorId;
        String iconfont = mContext.getString(R.string.uik_icon_favor);

        if (isFavourite) {
            colorId = R.color.social_bar_black_favourite_true;
            iconfont = mContext.getString(R.string.uik_icon_favor_fill);
        } else {
            iconfont = mContext.getString(R.string.uik_icon_favor);
            colorId = R.color.social_bar_black_favourite_false;
        }
        UIUtil.setTextViewTextFromId(mRootView, SOCIALBAR_TOP_FAVOURITE, iconfont);
        UIUtil.setTextViewColorFromViewIDResID(mRootView, SOCIALBAR_TOP_FAVOURITE, colorId);
        this.mIsFavourite = isFavourite;
    }

    /**
     * mRootView is assigned first because every id lookup below searches inside it.
     */
    private void initView(ViewGroup barParent) {
        mRootView = UIUtil.addViewFromLayout(mContext, R.layout.social_bottom_bar_black, barParent);
        UIUtil.setViewOnClickListenerFromId(mRootView, SOCIALBAR_TOP_SENDTEXT, clickListener);
        UIUtil.setViewOnClickListenerFromId(mRootView, SOCIALBAR_TOP_CHAT, clickListener);
        UIUtil.setViewOnClickListenerFromId(mRootView, SOCIALBAR_TOP_FAVOURITE, clickListener);
        UIUtil.setViewOnClickListenerFromId(mRootView, SOCIALBAR_TOP_SHARE, clickListener);

    }

    /**
     * Created as a field initialiser, so it already exists when init attaches it; a click on a
     * view with none of the four ids does nothing.
     */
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

    private void onClickSendText() {
        notifyClickComment();
    }

    /**
     * Asks the owner for the social detail with showKeyboard set to true.
     */
    private void onClickSocalDetail() {
        notifyClickSocialDetail(true);
    }

    /**
     * Chooses by the stored flag without changing it, so repeated clicks send the same request
     * until updateFavouriteStatus reports the new state.
     */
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
}
