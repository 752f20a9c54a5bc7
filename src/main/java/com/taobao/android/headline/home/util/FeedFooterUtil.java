/*
 * Fills the footer of a feed list item from a Feed: the tag image, the source name, the comment
 * and favour counts, and the feedback entry. bind runs five setters in turn on the same parent
 * view, and each setter finds its child by a fixed resource id through UIUtil. Every setter sets
 * visibility on both of its branches, so a reused item view never keeps the previous feed's footer
 * state.
 */
package com.taobao.android.headline.home.util;

import android.text.TextUtils;
import android.view.View;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.model.feed.FeedTag;
import com.taobao.android.headline.common.util.FeedUtil;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.feedback.FeedBackDialog;

public class FeedFooterUtil {
    /**
     * Resource ids are copied into static fields. The two tag image ids are always toggled
     * together, so at most one of them is visible.
     */
    private static int Footer_Tag_Image_ID = R.id.iv_feed_tag_image;
    private static int Footer_Big_Tag_Image_ID = R.id.iv_feed_big_tag_image;
    private static int Footer_BizSource_ID = R.id.tv_feed_biz_source;
    private static int Footer_ReadCountImage_ID = R.id.tv_feed_readCount_icon;
    private static int Footer_ReadCount_ID = R.id.tv_feed_readCount;
    private static int Footer_FavorCountImage_ID = R.id.tv_feed_favorCount_icon;
    private static int Footer_FavorCount_ID = R.id.tv_feed_favorCount;
    private static int Footer_FeedBack_ID = R.id.feedback_parent;

    public static void bind(final View parent, final Feed feed, final int position){
        // A null parent skips all work; a null feed is not checked here and is passed on to the
        // FeedUtil helpers as is.
        if (parent != null) {
            setTagImage(parent, feed);
            setBizSourceText(parent, feed);
            setReadCountText(parent, feed);
            setFavorCountText(parent, feed);
            setFeedBack(parent, position, feed);
        }
    }
    
    private static void setTagImage(View parent, Feed feed) {
        // Only the first tag (index 0) is used; when there is none, or its image URL is empty,
        // both tag views are hidden.
        FeedTag feedTag = FeedUtil.getFeedTagItem(feed, 0);
        if (null != feedTag) {
            final String imageUrl = feedTag.imageUrl;
            if (!TextUtils.isEmpty(imageUrl)) {
                // Size "1" shows iv_feed_big_tag_image and hides the small view; any other size,
                // including null or empty, uses the small view instead.
                if (isFeedTagBig(feedTag.size)) {
                    UIUtil.setViewVisibleFromId(parent, Footer_Tag_Image_ID, false);
                    UIUtil.setViewVisibleFromId(parent, Footer_Big_Tag_Image_ID, true);
                    UIUtil.setAnyImageViewFromId(parent, Footer_Big_Tag_Image_ID, imageUrl);
                } else {
                    UIUtil.setViewVisibleFromId(parent, Footer_Tag_Image_ID, true);
                    UIUtil.setViewVisibleFromId(parent, Footer_Big_Tag_Image_ID, false);
                    UIUtil.setAnyImageViewFromId(parent, Footer_Tag_Image_ID, imageUrl);
                }
            } else {
                UIUtil.setViewVisibleFromId(parent, Footer_Tag_Image_ID, false);
                UIUtil.setViewVisibleFromId(parent, Footer_Big_Tag_Image_ID, false);
            }
        } else {
            UIUtil.setViewVisibleFromId(parent, Footer_Tag_Image_ID, false);
            UIUtil.setViewVisibleFromId(parent, Footer_Big_Tag_Image_ID, false);
        }

    }

    /**
     * Returns true only for the exact string "1"; the emptiness check keeps equals from being
     * called on null.
     */
    private static boolean isFeedTagBig(String size){
        boolean bRet = false;
        if(!TextUtils.isEmpty(size) && size.equals("1")){
            bRet = true;
        }
        return bRet;
    }
    
    private static void setBizSourceText(final View parent, final Feed feed) {
        final String bizSourceName = FeedUtil.getBizSourceName(feed);
        // A null or empty source name hides the source view instead of showing blank text.
        if (!TextUtils.isEmpty(bizSourceName)) {
            UIUtil.setTextViewTextFromId(parent, Footer_BizSource_ID, bizSourceName);
            UIUtil.setViewVisibleFromId(parent, Footer_BizSource_ID, true);
        } else {
            UIUtil.setViewVisibleFromId(parent, Footer_BizSource_ID, false);
        }
    }
    
    private static void setReadCountText(final View parent, final Feed feed) {
        if(parent != null){
            // The read-count slot shows the comment count from getInteractCommentCount; its icon
            // and its text are always shown or hidden together.
            int iRet = FeedUtil.getInteractCommentCount(feed);
            if (isNeedShow(iRet)) {
                // formatCount shortens large values, e.g. 12345 becomes "1.2万"; an empty result
                // hides both views.
                String commentCount = ViewBinderHelper.formatCount(iRet);
                if(!TextUtils.isEmpty(commentCount)){
                    UIUtil.setViewVisibleFromId(parent, Footer_ReadCountImage_ID, true);
                    UIUtil.setViewVisibleFromId(parent, Footer_ReadCount_ID, true);
                    UIUtil.setTextViewTextFromId(parent, Footer_ReadCount_ID, commentCount);
                }else{
                    UIUtil.setViewVisibleFromId(parent, Footer_ReadCountImage_ID, false);
                    UIUtil.setViewVisibleFromId(parent, Footer_ReadCount_ID, false);
                }
            }else{
                UIUtil.setViewVisibleFromId(parent, Footer_ReadCountImage_ID, false);
                UIUtil.setViewVisibleFromId(parent, Footer_ReadCount_ID, false);
            }
        }
    }

    private static void setFavorCountText(final View parent, final Feed feed){
        if(parent != null){
            // Follows the same pattern as the read count, but uses the favour count and its own
            // icon and text ids.
            int iRet = FeedUtil.getInteractFavourCount(feed);
            if (isNeedShow(iRet)) {
                String favorCount = ViewBinderHelper.formatCount(iRet);
                if(!TextUtils.isEmpty(favorCount)){
                    UIUtil.setViewVisibleFromId(parent, Footer_FavorCountImage_ID, true);
                    UIUtil.setViewVisibleFromId(parent, Footer_FavorCount_ID, true);
                    UIUtil.setTextViewTextFromId(parent, Footer_FavorCount_ID, favorCount);
                }else{
                    UIUtil.setViewVisibleFromId(parent, Footer_FavorCountImage_ID, false);
                    UIUtil.setViewVisibleFromId(parent, Footer_FavorCount_ID, false);
                }
            }else{
                UIUtil.setViewVisibleFromId(parent, Footer_FavorCountImage_ID, false);
                UIUtil.setViewVisibleFromId(parent, Footer_FavorCount_ID, false);
            }
        }
    }
    
    private static void setFeedBack(final View parent, final int position, final Feed feed) {
        // The feedback area is shown only when the feed allows it, but the click listener is set
        // in either case.
        boolean canFeedBack = FeedUtil.getFeedCanFeedBack(feed);
        UIUtil.setViewVisibleFromId(parent, Footer_FeedBack_ID, canFeedBack);
        UIUtil.setViewOnClickListenerFromId(parent, Footer_FeedBack_ID, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every click and anchored to the clicked view; it uses
                // the position and feed captured when bind ran.
                FeedBackDialog feedBackDialog = new FeedBackDialog();
                feedBackDialog.show(v, position, feed);
            }
        });
    }

    /**
     * Zero and negative counts are hidden; only counts above 0 are shown.
     */
    private static boolean isNeedShow(int i){
        boolean bRet = false;
        if(i > 0){
            bRet = true;
        }
        return bRet;
    }
}
