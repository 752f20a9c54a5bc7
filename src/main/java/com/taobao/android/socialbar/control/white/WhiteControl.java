/*
 * Renders the white social bar and turns its taps into EventBus events, working like the black bar
 * but with the white layout. init inflates the layout and wires one click listener to four views.
 * Each tap posts an empty event, and ControlManager handles ClickCommentEvent by showing the
 * comment sender. updateFavouriteStatus changes both the favourite view's text and its colour. The
 * flag it stores decides whether the next favourite tap asks to collect or to delete.
 */
package com.taobao.android.socialbar.control.white;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.socialbar.R;
import com.taobao.android.socialbar.control.BaseControl;
import com.taobao.android.socialbar.control.event.ClickCollectContentEvent;
import com.taobao.android.socialbar.control.event.ClickCommentEvent;
import com.taobao.android.socialbar.control.event.ClickDeleteContentEvent;
import com.taobao.android.socialbar.control.event.ClickShareEvent;
import com.taobao.android.socialbar.control.event.ClickSocialDetailEvent;
import com.taobao.android.socialbar.ui.UIUtil;
import com.taobao.android.socialbar.util.SocialUtil;
import com.taobao.android.socialbar.util.Util;

import de.greenrobot.event.EventBus;

public class WhiteControl implements BaseControl {

    /**
     * Ids of views inside the white layout; SOCIALBAR_TOP_CHAT_NUM is the count badge and is not
     * clickable.
     */
    public static final int SOCIALBAR_TOP_SENDTEXT = R.id.social_bar_top_sendtext;
    public static final int SOCIALBAR_TOP_CHAT = R.id.char_frame;
    public static final int SOCIALBAR_TOP_CHAT_NUM = R.id.social_bar_top_chat_num;
    public static final int SOCIALBAR_TOP_FAVOURITE = R.id.social_bar_top_favouite;
    public static final int SOCIALBAR_TOP_SHARE = R.id.social_bar_top_share;

    private Context mContext;
    private View mRootView;
    /**
     * Starts false and is written only by updateFavouriteStatus; onClickCollect reads it to pick
     * the event.
     */
    private boolean mIsFavourite = false;

    @Override
    public void init(Context context, ViewGroup parent) {
        mContext = context;
        initView(parent);
    }

    @Override
    public void unInit() {

        mContext = null;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void updateCommentNum(long comment_num) {

        // Example: 3 shows the badge with formatCount(3); 0 or below only hides it.
        if (comment_num > 0) {
            UIUtil.setViewVisible(mRootView, SOCIALBAR_TOP_CHAT_NUM, true);
            UIUtil.setTextViewText(mRootView, SOCIALBAR_TOP_CHAT_NUM, SocialUtil.formatCount(comment_num));
        } else {
            UIUtil.setViewVisible(mRootView, SOCIALBAR_TOP_CHAT_NUM, false);
        }
    }

    @Override
    public void updateFavouriteStatus(boolean data) {
        // mContext.getString runs on every call, so init must have run and unInit not yet; after
        // unInit mContext is null and this throws NullPointerException.
        final String icon_favor_null = mContext.getString(R.string.uik_icon_favor);
        final int favour_null_color = R.color.social_bar_white_favourite_false;
        String icon_str = icon_favor_null;
        int color = favour_null_color;

        // true picks the uik_icon_favor_fill string and the white true colour; false picks
        // uik_icon_favor and the false colour.
        if (data) {
            color = R.color.social_bar_white_favourite_true;
            icon_str = mContext.getString(R.string.uik_icon_favor_fill);
        } else {
            icon_str = mContext.getString(R.string.uik_icon_favor);
            color = R.color.social_bar_white_favourite_false;
        }

        // R.id.social_bar_top_favouite is the same id as SOCIALBAR_TOP_FAVOURITE, so the text and
        // colour land on the favourite view that is tapped.
        UIUtil.setTextViewText(mRootView, R.id.social_bar_top_favouite, icon_str);
        UIUtil.setViewColor(mRootView, mContext, R.id.social_bar_top_favouite, color);
        mIsFavourite = data;
    }

    private void initView(ViewGroup parent) {

        // Runs after init sets mContext; the inflated view becomes the root for every UIUtil
        // lookup in this class.
        mRootView = Util.addViewFromLayout(mContext, R.layout.social_bottom_bar_white, parent);

        UIUtil.setViewClickListener(mRootView, SOCIALBAR_TOP_SENDTEXT, clickListener);
        UIUtil.setViewClickListener(mRootView, SOCIALBAR_TOP_CHAT, clickListener);
        UIUtil.setViewClickListener(mRootView, SOCIALBAR_TOP_FAVOURITE, clickListener);
        UIUtil.setViewClickListener(mRootView, SOCIALBAR_TOP_SHARE, clickListener);

    }

    /**
     * The field initializer runs at construction, before init passes it to setViewClickListener;
     * unmatched ids are ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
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
        ClickCommentEvent event = new ClickCommentEvent();
        EventBus.getDefault().post(event);
    }

    private void onClickSocalDetail() {
        ClickSocialDetailEvent event = new ClickSocialDetailEvent();
        EventBus.getDefault().post(event);
    }

    private void onClickCollect() {

        // Example: after updateFavouriteStatus(true) a tap posts ClickDeleteContentEvent; before
        // any update it posts ClickCollectContentEvent.
        if (mIsFavourite) {
            ClickDeleteContentEvent event = new ClickDeleteContentEvent();
            EventBus.getDefault().post(event);
        } else {
            ClickCollectContentEvent event = new ClickCollectContentEvent();
            EventBus.getDefault().post(event);
        }

    }

    private void onClickShare() {
        ClickShareEvent event = new ClickShareEvent();
        EventBus.getDefault().post(event);
    }
}
