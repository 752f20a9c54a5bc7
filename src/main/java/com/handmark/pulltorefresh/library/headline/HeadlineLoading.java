/*
 * Header or footer view for a pull-to-refresh list that shows a tip text, an arrow label and two
 * frame animations: one whose frame follows the pull distance and one that plays while refreshing.
 * constructInit inflates the layout, picks up whichever of the four child views it finds and reads
 * labels and colours from the styleable attributes. It then calls reset. The state methods
 * pullToRefresh, releaseToRefresh, refreshing and reset change the tip text and which image is
 * shown, and onPull picks the pull frame. The flags isHideTips and isHideImage, set by hideAllTips
 * and hideImage, make the state methods leave that part untouched.
 */
package com.handmark.pulltorefresh.library.headline;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class HeadlineLoading extends LoadingLayout {
    //默认背景色
    private static final int DEFAULT_LOADING_BG = 0x00ffffff;
    /**
     * Root of the inflated content; its height is the content size, and its gravity is set per
     * pull mode.
     */
    private LinearLayout mInternalLayout;
    protected TextView mTips;
    protected TextView mArrow;
    /**
     * The four child views are optional: each stays null when the layout lacks its id, and every
     * use here checks for null first.
     */
    protected ImageView mLoadingImage;
    protected ImageView mRefreshingImage;
    /**
     * When true, the state methods leave both images and their animations untouched; set through
     * hideImage.
     */
    protected boolean isHideImage;
    /**
     * When true, the state methods neither change nor show the tip and arrow texts; set through
     * hideAllTips.
     */
    protected boolean isHideTips;
    /**
     * Animation taken from the refreshing image's background and started on release and
     * refreshing; null if that background is not an AnimationDrawable.
     */
    protected AnimationDrawable refreshingDrawable;
    /**
     * Animation taken from the loading image's background and used as a strip of frames: onPull
     * selects frames, and this class never starts it.
     */
    protected AnimationDrawable drawable;
    /**
     * Frame last chosen by onPull; reset and showInvisibleViews select it again so the image keeps
     * its pulled look.
     */
    private int animIndex;
    /**
     * Frame count of drawable, or 0 when there is no pull animation.
     */
    private int animCount;

    public HeadlineLoading(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
    }

    @Override
    protected void constructInit(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        // mInternalLayout is used without a null check, so the inflated layout must contain
        // fl_inner as a LinearLayout.
        LayoutInflater.from(context).inflate(getLayoutResId(), this);
        mInternalLayout = (LinearLayout) findViewById(R.id.fl_inner);
        View loadingImageView = mInternalLayout.findViewById(R.id.pull_to_refresh_image);
        if (null != loadingImageView) {
            mLoadingImage = (ImageView) loadingImageView;
        }
        View refreshingImageView = mInternalLayout.findViewById(R.id.refreshing_image);
        if (null != refreshingImageView) {
            mRefreshingImage = (ImageView) refreshingImageView;
        }
        View tipsView = mInternalLayout.findViewById(R.id.pull_to_refresh_tips);
        if (null != tipsView) {
            mTips = (TextView) tipsView;
        }
        View arrowView = mInternalLayout.findViewById(R.id.pull_to_refresh_arrow);
        if (null != arrowView) {
            mArrow = (TextView) arrowView;
        }
        // The cast requires fl_inner's layout params to be FrameLayout params.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInternalLayout.getLayoutParams();
        // Styleables from XML
        switch (mode) {
            case PULL_FROM_END:
                // PULL_FROM_END pins the content to the top (vertical) or left (horizontal); the
                // other modes below use bottom or right.
                lp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;
                // Load in labels
                mPullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
                mRefreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
                mReleaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
                // Each label keeps its string resource unless the matching XML attribute is set.
                if (attrs.hasValue(R.styleable.PullToRefresh_ptrFromBottomPullLabel)) {
                    mPullLabel = attrs.getString(R.styleable.PullToRefresh_ptrFromBottomPullLabel);
                }
                if (attrs.hasValue(R.styleable.PullToRefresh_ptrFromBottomRefreshingLabel)) {
                    mRefreshingLabel = attrs.getString(R.styleable.PullToRefresh_ptrFromBottomRefreshingLabel);
                }
                if (attrs.hasValue(R.styleable.PullToRefresh_ptrFromBottomReleaseLabel)) {
                    mReleaseLabel = attrs.getString(R.styleable.PullToRefresh_ptrFromBottomReleaseLabel);
                }
                break;
            case PULL_FROM_START:
            default:
                // Load in labels
                mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
                mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
                mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
                if (attrs.hasValue(R.styleable.PullToRefresh_ptrPullLabel)) {
                    mPullLabel = attrs.getString(R.styleable.PullToRefresh_ptrPullLabel);
                }
                if (attrs.hasValue(R.styleable.PullToRefresh_ptrRefreshingLabel)) {
                    mRefreshingLabel = attrs.getString(R.styleable.PullToRefresh_ptrRefreshingLabel);
                }
                if (attrs.hasValue(R.styleable.PullToRefresh_ptrReleaseLabel)) {
                    mReleaseLabel = attrs.getString(R.styleable.PullToRefresh_ptrReleaseLabel);
                }
                lp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;
                break;
        }

        Drawable background;
        // Only an AnimationDrawable background is kept; any other background leaves the field
        // null, which turns off frame selection or playback for that image.
        if (null != mLoadingImage) {
            background = mLoadingImage.getBackground();
            if (null != background && background instanceof AnimationDrawable) {
                drawable = (AnimationDrawable) background;
            }
        }
        if (null != mRefreshingImage) {
            background = mRefreshingImage.getBackground();
            if (null != background && background instanceof AnimationDrawable) {
                refreshingDrawable = (AnimationDrawable) background;
            }
        }
        // Without a pull animation, animCount stays 0, so onPull computes min(0, -1) = -1, but it
        // never uses that value because drawable is null.
        if (null != drawable) animCount = drawable.getNumberOfFrames();

        // Colour lookup order is ptrColorEnd then ptrColorBottom for PULL_FROM_END, and
        // ptrColorStart then ptrColorTop for other modes; if none is set, the zero-alpha default
        // is used.
        int backgroudColor = DEFAULT_LOADING_BG;
        switch (mode) {
            case PULL_FROM_END:
                if (attrs.hasValue(R.styleable.PullToRefresh_ptrColorEnd)) {
                    backgroudColor = attrs.getColor(R.styleable.PullToRefresh_ptrColorEnd, DEFAULT_LOADING_BG);
                } else if (attrs.hasValue(R.styleable.PullToRefresh_ptrColorBottom)) {
                    backgroudColor = attrs.getColor(R.styleable.PullToRefresh_ptrColorBottom, DEFAULT_LOADING_BG);
                }
                break;
            default:
                if (attrs.hasValue(R.styleable.PullToRefresh_ptrColorStart)) {
                    backgroudColor = attrs.getColor(R.styleable.PullToRefresh_ptrColorStart, DEFAULT_LOADING_BG);
                } else if (attrs.hasValue(R.styleable.PullToRefresh_ptrColorTop)) {
                    backgroudColor = attrs.getColor(R.styleable.PullToRefresh_ptrColorTop, DEFAULT_LOADING_BG);
                }
                break;
        }
        setLoadingColor(backgroudColor);

        // A text colour is applied only when the attribute is present and resolves to a
        // ColorStateList.
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
            ColorStateList color = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
            if (color != null) {
                setTextColor(color);
            }
        }

        // reset writes mTips and mArrow only when the layout supplies them while tips are
        // shown.
        reset();
    }

    /** @param color 设置Tip的 颜色*/
    private void setTextColor(final ColorStateList color){
        // Tip and arrow share one colour, and a view missing from the layout is skipped.
        if (null != mTips) mTips.setTextColor(color);
        if (null != mArrow) mArrow.setTextColor(color);
    }

    protected int getLayoutResId(){
        return R.layout.headline_pull_to_refresh_header_vertical;
    }

    /** 是否隐藏提示文字 */
    public void hideAllTips(final boolean hideTips) {
        // Hiding only changes visibility. Showing again also calls reset to rewrite the texts,
        // because the state methods skip text updates while the flag is set.
        isHideTips = hideTips;
        if (isHideTips){
            if (null != mTips)mTips.setVisibility(GONE);
            if (null != mArrow)mArrow.setVisibility(GONE);
        }else {
            if (null != mTips)mTips.setVisibility(VISIBLE);
            if (null != mArrow)mArrow.setVisibility(VISIBLE);
            reset();
        }
    }

    /** 是否隐藏图片 */
    public void hideImage(final boolean hideImage) {
        // Both branches stop any running animation, so images shown again stay idle until a later
        // state method starts one.
        isHideImage = hideImage;
        if (isHideImage){
            if (null != mLoadingImage)mLoadingImage.setVisibility(GONE);
            if (null != drawable) {
                drawable.setVisible(false,false);
                if (drawable.isRunning())drawable.stop();
            }
            if (null != mRefreshingImage)mRefreshingImage.setVisibility(GONE);
            if (null != refreshingDrawable) {
                refreshingDrawable.setVisible(false,false);
                if (refreshingDrawable.isRunning())refreshingDrawable.stop();
            }
        }else{
            if (null != mLoadingImage)mLoadingImage.setVisibility(VISIBLE);
            if (null != drawable) {
                drawable.setVisible(true,false);
                if (drawable.isRunning())drawable.stop();
            }
            if (null != mRefreshingImage)mRefreshingImage.setVisibility(VISIBLE);
            if (null != refreshingDrawable) {
                refreshingDrawable.setVisible(true,false);
                if (refreshingDrawable.isRunning())refreshingDrawable.stop();
            }
        }
    }

    @Override
    public void setLoadingColor(int backgroudColor) {
        // The loading colour is applied to this view's own background, not to the inner layout.
        setBackgroundColor(backgroudColor);
    }

    @Override
    public int getContentSize() {
        // Uses the inner layout's height for either scroll direction.
        return mInternalLayout.getHeight();
    }

    /**
     * Any drawable passed here is ignored; the images shown come from the layout's view
     * backgrounds.
     */
    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    @Override
    public void hideAllViews() {
        // Parts hidden by the flags are already GONE, so only the other parts are hidden here,
        // with their animations stopped.
        super.hideAllViews();
        if (!isHideImage){
            if (null != drawable) {
                if (drawable.isVisible()) drawable.setVisible(false, false);
                if (drawable.isRunning()) drawable.stop();
            }
            if (null != mLoadingImage && mLoadingImage.getVisibility() == VISIBLE) mLoadingImage.setVisibility(GONE);
            if (null != refreshingDrawable) {
                if (refreshingDrawable.isVisible()) refreshingDrawable.setVisible(false, false);
                if (refreshingDrawable.isRunning()) refreshingDrawable.stop();
            }
            if (null != mRefreshingImage && mRefreshingImage.getVisibility() == VISIBLE) mRefreshingImage.setVisibility(GONE);
        }

        if (!isHideTips){
            if (null != mTips && mTips.getVisibility() == VISIBLE) mTips.setVisibility(GONE);
            if (null != mArrow && mArrow.getVisibility() == VISIBLE) mArrow.setVisibility(GONE);
        }
    }

    /**
     * The Impl hooks are left empty; this class does its state work by overriding the public state
     * methods and calling super first.
     */
    @Override
    protected void onPullImpl(float scaleOfLayout) {

    }

    @Override
    protected void pullToRefreshImpl() {
    }

    @Override
    protected void refreshingImpl() {
    }

    @Override
    protected void releaseToRefreshImpl() {
    }

    @Override
    protected void resetImpl() {
    }

    @Override
    public void showInvisibleViews() {
        // Restores the tips, and the loading image on the last pulled frame; the refreshing image
        // is left as it is.
        super.showInvisibleViews();
        if (!isHideTips){
            if (null != mTips && mTips.getVisibility() == GONE) mTips.setVisibility(VISIBLE);
            if (null != mArrow && mArrow.getVisibility() == GONE) mArrow.setVisibility(VISIBLE);
        }

        if (!isHideImage){
            if (null != mLoadingImage && mLoadingImage.getVisibility() == GONE) mLoadingImage.setVisibility(VISIBLE);
            if (null != drawable) {
                if (!drawable.isVisible()) drawable.setVisible(true, false);
                if (drawable.isRunning()) drawable.stop();
                drawable.selectDrawable(animIndex);
            }
        }
    }

    @Override
    protected int getDefaultDrawableResId() {
        return 0;
    }

    @Override
    public void pullToRefresh() {
        super.pullToRefresh();
        // Back in the pull state, the loading image replaces the refreshing animation, which is
        // stopped and hidden.
        if (!isHideTips){
            if (null != mTips)mTips.setText(mPullLabel);
        }
        if (!isHideImage){
            if (null != mLoadingImage && mLoadingImage.getVisibility() == GONE) mLoadingImage.setVisibility(VISIBLE);
            if (null != drawable && !drawable.isVisible()) {
                drawable.setVisible(true,false);
                if (drawable.isRunning())drawable.stop();
            }
            if (null != mRefreshingImage && mRefreshingImage.getVisibility() == VISIBLE) mRefreshingImage.setVisibility(GONE);
            if (null != refreshingDrawable && refreshingDrawable.isVisible()){
                refreshingDrawable.stop();
                refreshingDrawable.setVisible(false,false);
            }
        }
    }

    @Override
    public void onPull(float scaleOfLayout) {
        super.onPull(scaleOfLayout);
        if (!isHideImage){
            // The seventh power keeps the first frames for most of the pull and advances quickly
            // near a full pull. With 20 frames, scale 0.5 gives 0.156, which is frame 0, and scale
            // 0.9 gives 9.57, which is frame 9. Scale 1.0 or more gives 20 or more, capped at 19.
            animIndex = (int) Math.min(Math.pow(scaleOfLayout, 7) * animCount, animCount - 1);
            if (null != drawable){
                drawable.selectDrawable(animIndex);
            }
        }
    }

    @Override
    public void refreshing() {
        super.refreshing();
        if (!isHideTips){
            if (null != mTips)mTips.setText(mRefreshingLabel);
        }
        if (!isHideImage){
            // Only starts the animation; showing mRefreshingImage is left to releaseToRefresh.
            if (null != refreshingDrawable) refreshingDrawable.start();
        }
    }

    @Override
    public void releaseToRefresh() {
        super.releaseToRefresh();
        if (!isHideTips){
            if (null != mTips)mTips.setText(mReleaseLabel);
        }
        if (!isHideImage) {
            // Release swaps the loading image for the refreshing image and starts its animation.
            if (null != mLoadingImage && mLoadingImage.getVisibility() == VISIBLE) mLoadingImage.setVisibility(GONE);
            if (null != drawable && drawable.isVisible()) drawable.setVisible(false, false);
            if (null != mRefreshingImage && mRefreshingImage.getVisibility() == GONE) mRefreshingImage.setVisibility(VISIBLE);
            if (null != refreshingDrawable) {
                if (!refreshingDrawable.isVisible()) refreshingDrawable.setVisible(true, false);
                refreshingDrawable.start();
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Texts go back to the pull label and the bottom_label string.
        if (!isHideTips){
            if (null != mTips) mTips.setText(mPullLabel);
            if (null != mArrow) mArrow.setText(R.string.bottom_label);
        }
        if (!isHideImage) {
            if (null != mLoadingImage && mLoadingImage.getVisibility() == GONE) mLoadingImage.setVisibility(VISIBLE);
            // The loading image is shown stopped on animIndex, so it keeps the last pulled frame
            // rather than going back to the first.
            if (null != drawable) {
                if (!drawable.isVisible()) drawable.setVisible(true, false);
                drawable.stop();
                drawable.selectDrawable(animIndex);
            }
            if (null != mRefreshingImage && mRefreshingImage.getVisibility() == VISIBLE) mRefreshingImage.setVisibility(GONE);
            // The refreshing animation is hidden and stopped only if it was visible.
            if (null != refreshingDrawable && refreshingDrawable.isVisible()){
                refreshingDrawable.setVisible(false,false);
                refreshingDrawable.stop();
            }
        }
    }
}
