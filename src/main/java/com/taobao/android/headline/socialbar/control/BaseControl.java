/*
 * Defines what each social bar style must provide: init builds the bar under a parent view, the
 * update methods refresh like, comment and favourite state, and unInit tears the bar down.
 * Subclasses report user actions through the protected notify methods, which forward to one
 * listener set by setListener. Each notify checks for null first, so events raised before a
 * listener is set, or after it is cleared with null, are dropped without error.
 */
package com.taobao.android.headline.socialbar.control;

import android.content.Context;
import android.view.ViewGroup;

public abstract class BaseControl {
    /**
     * Single receiver for every notify call; setListener replaces it, and passing null turns all
     * later notifications into no-ops.
     */
    private IBaseControlListener mListener;

    public abstract void init(Context context, ViewGroup barParent);

    public abstract void unInit();

    public abstract void onBackPressed();

    /**
     * @param isLiked 是否点赞
     * @param animation 是否使用动画
     */
    public abstract void updateLikeStatus(boolean isLiked, boolean animation);

    public abstract void updateLikeNum(long num);

    public abstract void updateCommentNum(long num);

    public abstract void updateFavouriteStatus(boolean isFavourite);

    public void setListener(IBaseControlListener listener) {
        this.mListener = listener;
    }

    protected void notifyClickComment() {
        if (mListener != null) {
            mListener.onClickComment();

        }
    }

    protected void notifyClickSocialDetail(boolean showKeyboard) {
        if (mListener != null) {
            mListener.onClickSocialDetail(showKeyboard);

        }
    }

    protected void notifyClickCollectContent() {
        if (mListener != null) {
            mListener.onClickCollectContent();

        }
    }

    protected void notifyClickDeleteContent() {
        if (mListener != null) {
            mListener.onClickDeleteContent();

        }
    }

    protected void notifyClickShare() {
        if (mListener != null) {
            mListener.onClickShare();

        }
    }

    protected void notifyClickLike(long num) {
        if (mListener != null) {
            mListener.onClickLike(num);

        }
    }

    protected void notifyClickDeleteLike(long num) {
        if (mListener != null) {
            mListener.onClickDeleteLike(num);
        }
    }

    protected void notifyUpdateCommentNum() {
        if (mListener != null) {
            mListener.onUpdateCommentNum();
        }
    }
}
