package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.base.PullToRefreshBase;

/**
 * The view shown at the start or the end of a pull-to-refresh widget. It follows the pull states
 * (pull, release, refreshing, reset) with its labels. Its look comes from a {@link LoadingDelegate}
 * when one is set: the delegate's layout is inflated into this view and the delegate is told of
 * every state. Without a delegate the default layout shows the label of the current state.
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Gives a loading layout its content and its behaviour in each state.
     */
    public interface LoadingDelegate {
        int loadingLayoutId();

        void layoutInflated(LoadingLayout layout);

        void onPullImpl(LoadingLayout layout, float scaleOfLayout);

        void pullToRefreshImpl(LoadingLayout layout);

        void refreshingImpl(LoadingLayout layout);

        void releaseToRefreshImpl(LoadingLayout layout);

        void resetImpl(LoadingLayout layout);

        void onDisableChange(LoadingLayout layout, boolean disable, CharSequence label);

        void setLastUpdatedLabel(LoadingLayout layout, CharSequence label);
    }

    protected String mPullLabel;
    protected String mRefreshingLabel;
    protected String mReleaseLabel;
    private ColorStateList mTextColor;

    private LoadingDelegate mDelegate;
    /** The default layout's label; null while a delegate supplies the content. */
    private TextView mTips;
    /** While true the layout keeps its disable label and ignores state changes. */
    private boolean mDisableChange;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
                         TypedArray attrs) {
        super(context);
        initStyle(context, mode == PullToRefreshBase.Mode.PULL_FROM_END, attrs);
        initDefaultContent(context);
    }

    /**
     * The form the root-package widgets use: the content is built by {@link #constructInit}.
     */
    public LoadingLayout(Context context, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode,
                         com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation scrollDirection,
                         TypedArray attrs) {
        super(context);
        constructInit(context, mode, scrollDirection, attrs);
    }

    /**
     * Builds the labels, colors and content; subclasses inflate their own layout here.
     */
    protected void constructInit(Context context, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode,
                                 com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation scrollDirection,
                                 TypedArray attrs) {
        initStyle(context, !mode.showHeaderLoadingLayout(), attrs);
        initDefaultContent(context);
    }

    /**
     * The default layout: the label of the current state, with the pull image only when a loading
     * drawable is given.
     */
    private void initDefaultContent(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.headline_pull_to_refresh_header_vertical, this, false);
        content.findViewById(R.id.pull_to_refresh_image).setVisibility(GONE);
        content.findViewById(R.id.pull_to_refresh_arrow).setVisibility(GONE);
        mTips = (TextView) content.findViewById(R.id.pull_to_refresh_tips);
        if (mTextColor != null) {
            mTips.setTextColor(mTextColor);
        }
        addView(content);
        if (getDefaultDrawableResId() != 0) {
            setLoadingDrawable(getResources().getDrawable(getDefaultDrawableResId()));
        }
        reset();
    }

    /**
     * Labels for the side (the from-bottom ones for the end), text and background colors, each
     * taken from the widget's attributes when set there.
     */
    private void initStyle(Context context, boolean end, TypedArray attrs) {
        if (end) {
            mPullLabel = label(context, attrs, R.styleable.PullToRefresh_ptrFromBottomPullLabel, R.string.pull_to_refresh_from_bottom_pull_label);
            mRefreshingLabel = label(context, attrs, R.styleable.PullToRefresh_ptrFromBottomRefreshingLabel, R.string.pull_to_refresh_from_bottom_refreshing_label);
            mReleaseLabel = label(context, attrs, R.styleable.PullToRefresh_ptrFromBottomReleaseLabel, R.string.pull_to_refresh_from_bottom_release_label);
        } else {
            mPullLabel = label(context, attrs, R.styleable.PullToRefresh_ptrPullLabel, R.string.pull_to_refresh_pull_label);
            mRefreshingLabel = label(context, attrs, R.styleable.PullToRefresh_ptrRefreshingLabel, R.string.pull_to_refresh_refreshing_label);
            mReleaseLabel = label(context, attrs, R.styleable.PullToRefresh_ptrReleaseLabel, R.string.pull_to_refresh_release_label);
        }
        int colorIndex = end ? R.styleable.PullToRefresh_ptrColorEnd : R.styleable.PullToRefresh_ptrColorStart;
        if (!attrs.hasValue(colorIndex)) {
            colorIndex = end ? R.styleable.PullToRefresh_ptrColorBottom : R.styleable.PullToRefresh_ptrColorTop;
        }
        if (attrs.hasValue(colorIndex)) {
            setLoadingColor(attrs.getColor(colorIndex, 0));
        }
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
            mTextColor = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
        }
    }

    private static String label(Context context, TypedArray attrs, int index, int defaultRes) {
        return attrs.hasValue(index) ? attrs.getString(index) : context.getString(defaultRes);
    }

    /**
     * Replaces the content with the delegate's layout, which then follows the states.
     */
    public void setDelegate(LoadingDelegate delegate) {
        mDelegate = delegate;
        removeAllViews();
        mTips = null;
        LayoutInflater.from(getContext()).inflate(delegate.loadingLayoutId(), this, true);
        delegate.layoutInflated(this);
        reset();
    }

    public final String getPullLabel() {
        return mPullLabel;
    }

    public final String getRefreshingLabel() {
        return mRefreshingLabel;
    }

    public final String getReleaseLabel() {
        return mReleaseLabel;
    }

    public final ColorStateList getTextColor() {
        return mTextColor;
    }

    /**
     * The height of the content, which is how far the widget must be pulled to show it whole.
     */
    public int getContentSize() {
        return getChildCount() > 0 ? getChildAt(0).getHeight() : getHeight();
    }

    public void onPull(float scaleOfLayout) {
        if (mDisableChange) {
            return;
        }
        if (mDelegate != null) {
            mDelegate.onPullImpl(this, scaleOfLayout);
        } else {
            onPullImpl(scaleOfLayout);
        }
    }

    protected void onPullImpl(float scaleOfLayout) {
    }

    public void pullToRefresh() {
        if (mDisableChange) {
            return;
        }
        if (mDelegate != null) {
            mDelegate.pullToRefreshImpl(this);
        } else {
            pullToRefreshImpl();
        }
    }

    protected void pullToRefreshImpl() {
        setTips(mPullLabel);
    }

    public void releaseToRefresh() {
        if (mDisableChange) {
            return;
        }
        if (mDelegate != null) {
            mDelegate.releaseToRefreshImpl(this);
        } else {
            releaseToRefreshImpl();
        }
    }

    protected void releaseToRefreshImpl() {
        setTips(mReleaseLabel);
    }

    public void refreshing() {
        if (mDisableChange) {
            return;
        }
        if (mDelegate != null) {
            mDelegate.refreshingImpl(this);
        } else {
            refreshingImpl();
        }
    }

    protected void refreshingImpl() {
        setTips(mRefreshingLabel);
    }

    public void reset() {
        if (mDisableChange) {
            return;
        }
        if (mDelegate != null) {
            mDelegate.resetImpl(this);
        } else {
            resetImpl();
        }
    }

    protected void resetImpl() {
        setTips(mPullLabel);
    }

    /**
     * Disabling shows label and freezes the layout (no state follows) until it is enabled again,
     * which resets it.
     */
    public void setDisableChange(boolean disable, CharSequence label) {
        mDisableChange = disable;
        if (mDelegate != null) {
            mDelegate.onDisableChange(this, disable, label);
        } else if (disable) {
            setTips(label);
        } else {
            reset();
        }
    }

    private void setTips(CharSequence label) {
        if (mTips != null) {
            mTips.setText(label);
        }
    }

    public void setLastUpdatedLabel(CharSequence label) {
        if (mDelegate != null) {
            mDelegate.setLastUpdatedLabel(this, label);
        }
    }

    public void setLoadingColor(int color) {
        setBackgroundColor(color);
    }

    public void setLoadingTextColor(ColorStateList color) {
        mTextColor = color;
        if (mTips != null && color != null) {
            mTips.setTextColor(color);
        }
    }

    public final void setLoadingDrawable(Drawable drawable) {
        onLoadingDrawableSet(drawable);
    }

    /**
     * Shows drawable as the pull image of the default layout.
     */
    protected void onLoadingDrawableSet(Drawable drawable) {
        View image = findViewById(R.id.pull_to_refresh_image);
        if (image instanceof ImageView) {
            ((ImageView) image).setImageDrawable(drawable);
            image.setVisibility(VISIBLE);
        }
    }

    /**
     * A drawable resource shown as the pull image from the start, or 0 for none.
     */
    protected int getDefaultDrawableResId() {
        return 0;
    }

    /**
     * Keeps the layout's size but makes its content invisible.
     */
    public void hideAllViews() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(INVISIBLE);
        }
    }

    /**
     * Undoes {@link #hideAllViews()}.
     */
    public void showInvisibleViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == INVISIBLE) {
                child.setVisibility(VISIBLE);
            }
        }
    }

    public void showAllViews() {
        showInvisibleViews();
    }
}
