/*
 * Shows a tooltip-style dialog next to an anchor view, with a 9dp arrow image on the side facing
 * the anchor. showDialog inflates the caller's layout into a FrameLayout beside the arrow, sizes
 * the window from its top-left corner, shows it, and then registers listeners. Later, scroll
 * changes on the anchor and layout passes of the dialog's decor view both run findPosition.
 * findPosition recomputes the window position and flips to the opposite side when the requested
 * side has no room. It also moves the arrow and content margins, and writes the result back to the
 * window attributes.
 */
package com.taobao.android.headline.common.ui.ocx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * The anchor and decor view are held weakly and the listeners are removed in dismiss, so a
 * dismissed dialog does not keep reacting to another view's tree.
 */
public class TipsDialog extends Dialog {

    /**
     * Weak references, so the dialog does not keep the anchor or its own decor view alive; every
     * reader calls get() and treats null as nothing to do.
     */
    private WeakReference<View> mAnchor, mDecor;

    /**
     * Root container built fresh on each showDialog; it holds the inflated content and, added
     * after it, the arrow on top.
     */
    private FrameLayout mRootView;

    private View mContent;

    private ImageView mArrow;

    /**
     * Gravity requested in showDialog; findPosition reads only its absolute horizontal bits (LEFT
     * or RIGHT) or vertical bits (TOP or BOTTOM).
     */
    private int mAnchoredGravity;

    /**
     * Arrow drawables for each side, filled in initDialog from resId and reverseResId; sides not
     * named by the gravity keep earlier values, starting at 0.
     */
    private int mLeftResId;
    private int mRightResId;
    private int mTopResId;
    private int mBottomResId;

    /**
     * Set once an unchanged position has been written, so the next unchanged pass skips
     * setAttributes; any move or unknown size clears it.
     */
    private boolean mSecurity;

    /**
     * Re-places the dialog when the anchor's tree scrolls, reading the current window attributes,
     * so the popup follows the anchor.
     */
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            final View anchor = (mAnchor != null) ? mAnchor.get() : null;
            if (anchor != null) {
                WindowManager.LayoutParams p = getWindow().getAttributes();
                if (p != null) {
                    updateArrow(findPosition(anchor, p, mAnchoredGravity));
                }
            }
        }
    };

    /**
     * Re-places the dialog after each layout pass of its decor view; this is the first point where
     * the content and arrow have real sizes for findPosition.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            final View anchor = (mAnchor != null) ? mAnchor.get() : null;
            if (anchor != null) {
                WindowManager.LayoutParams p = getWindow().getAttributes();
                if (p != null) {
                    updateArrow(findPosition(anchor, p, mAnchoredGravity));
                }
            }
        }
    };

    public TipsDialog(Context context) {
        super(context);
    }

    public TipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Removes the layout listener from the remembered decor view, if that view is still alive, and
     * always forgets the reference.
     */
    private void unregisterForLayoutChanged() {
        View decor = mDecor == null? null : mDecor.get();
        if (decor != null) {
            ViewTreeObserver vto = decor.getViewTreeObserver();
            if (vto != null) {
                vto.removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
            }
        }
        mDecor = null;
    }

    /**
     * Moves the listener from any previous decor view to the given one. Because
     * unregisterForLayoutChanged clears mDecor, the reference is always replaced.
     */
    private void registerForLayoutChanged(View decor) {
        if (decor == null) {
            return;
        }
        unregisterForLayoutChanged();
        if (mDecor == null || mDecor.get() != decor) {
            mDecor = new WeakReference<>(decor);
        }
        ViewTreeObserver vto = decor.getViewTreeObserver();
        if(vto != null) {
            vto.addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    /**
     * Removes the scroll listener from the remembered anchor, if still alive, and always clears
     * mAnchor.
     */
    private void unregisterForScrollChanged() {
        View anchor = mAnchor == null? null : mAnchor.get();
        if (anchor != null) {
            ViewTreeObserver vto = anchor.getViewTreeObserver();
            if (vto != null) {
                vto.removeOnScrollChangedListener(mOnScrollChangedListener);
            }
        }
        mAnchor = null;
    }

    /**
     * Same pattern as registerForLayoutChanged: the previous anchor loses the listener, so only
     * one anchor is ever observed.
     */
    private void registerForScrollChanged(View anchor) {
        if (anchor == null) {
            return;
        }
        unregisterForScrollChanged();
        if (mAnchor == null || mAnchor.get() != anchor) {
            mAnchor = new WeakReference<>(anchor);
        }
        ViewTreeObserver vto = anchor.getViewTreeObserver();
        if(vto != null) {
            vto.addOnScrollChangedListener(mOnScrollChangedListener);
        }
    }

    /**
     * Listeners are dropped on every dismiss, so later scroll or layout events cannot move a
     * hidden window.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        unregisterForLayoutChanged();
        unregisterForScrollChanged();
    }

    /**
     * Wraps the content in both directions, places the popup below the anchor, and uses 0 for both
     * arrow drawables.
     */
    public void showDialog(View anchor, int layoutResID) {
        showDialog(anchor, layoutResID, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showDialog(View anchor, int layoutResID, int widthDimens, int heightDimens) {
        showDialog(anchor, layoutResID, widthDimens, heightDimens, Gravity.BOTTOM, 0, 0);
    }

    /**
     * resId is the arrow for the requested side; reverseResId is used when findPosition flips to
     * the opposite side.
     */
    public void showDialog(View anchor, int layoutResID, int widthDimens, int heightDimens, int gravity, int resId, int reverseResId) {
        initDialog(anchor, layoutResID, widthDimens, heightDimens, gravity, resId, reverseResId);
    }

    /**
     * Does nothing for a null anchor or a non-positive layout id. Each call rebuilds the whole
     * view tree, so a second showDialog replaces the previous content.
     */
    private void initDialog(View anchor, int layoutResID, int widthDimens, int heightDimens, int gravity, int resId, int reverseResId) {
        if (anchor == null || layoutResID <= 0) {
            return;
        }
        // The old anchor's listener is removed before the new anchor is stored;
        // registerForScrollChanged then attaches to the new one.
        unregisterForScrollChanged();
        mAnchor = new WeakReference<>(anchor);
        mAnchoredGravity = gravity;
        registerForScrollChanged(anchor);
        // Layout direction 0 is left-to-right, so START resolves to LEFT and END to RIGHT.
        // Horizontal bits are checked first, so RIGHT|BOTTOM maps the drawables as RIGHT.
        if (Gravity.RIGHT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)) {
            mRightResId = resId;
            mLeftResId = reverseResId;
        } else if (Gravity.LEFT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)) {
            mLeftResId = resId;
            mRightResId = reverseResId;
        } else if (Gravity.BOTTOM == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.VERTICAL_GRAVITY_MASK)) {
            mBottomResId = resId;
            mTopResId = reverseResId;
        } else if (Gravity.TOP == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.VERTICAL_GRAVITY_MASK)) {
            mTopResId = resId;
            mBottomResId = reverseResId;
        }
        // Content comes first and the arrow second, so in the FrameLayout the arrow draws over the
        // content's edge.
        mRootView = new FrameLayout(getContext());
        mContent = getLayoutInflater().inflate(layoutResID, mRootView, false);
        mRootView.addView(mContent);
        // Fixed at 9dp in every direction through both layout params and min/max sizes; at density
        // 2.0 this is 18px.
        mArrow = new ImageView(getContext());
        mArrow.setLayoutParams(new FrameLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getContext().getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getContext().getResources().getDisplayMetrics())
        ));
        mArrow.setMaxHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getContext().getResources().getDisplayMetrics()));
        mArrow.setMaxWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getContext().getResources().getDisplayMetrics()));
        mArrow.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getContext().getResources().getDisplayMetrics()));
        mArrow.setMinimumWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getContext().getResources().getDisplayMetrics()));
        mArrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mRootView.addView(mArrow);
        // The window must be shown before decor listeners are registered; the first layout pass
        // after show then triggers findPosition.
        setContentView(mRootView);
        initWindow(widthDimens, heightDimens);
        show();
        registerForLayoutChanged(getWindow().getDecorView());
    }

    /**
     * 暂不变换箭头
     */
    private void updateArrow(boolean opposite) {

    }

    /**
     * Writes the window position for the anchor into p and returns true when the popup was flipped
     * to the opposite side. originX and originY are read before p changes, so the final check
     * compares against the position from the previous call.
     */
    private boolean findPosition(View anchor, WindowManager.LayoutParams p, int gravity) {
        WindowManager.LayoutParams originP = getWindow().getAttributes();
        if (anchor == null || p == null || originP == null) {
            return false;
        }
        int originX = originP.x;
        int originY = originP.y;
        boolean opposite = false;

        // Before the first layout these widths and heights are 0, which forces a window update at
        // the end.
        int mPopupWidth = (mContent == null)?0:mContent.getWidth();
        int mPopupHeight = (mContent == null)?0:mContent.getHeight();

        // The arrow adds to the popup size only along the axis it sits on: width for LEFT or
        // RIGHT, height for TOP or BOTTOM.
        if (Gravity.RIGHT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)
                || Gravity.LEFT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)) {
            mPopupWidth += (mArrow == null)?0:mArrow.getWidth();//加上箭头的空间
        } else if (Gravity.isVertical(gravity)) {
            mPopupHeight += (mArrow == null)?0:mArrow.getHeight();//加上箭头的空间
        }

        final int anchorHeight = anchor.getHeight();
        final int anchorWidth = anchor.getWidth();

        // Half the anchor size, rounded, used to move from the anchor's centre to its edge.
        final int yoff = Math.round(anchorHeight / 2f);
        final int xoff = Math.round(anchorWidth / 2f);

        int[] mDrawingLocation = new int[2];

        anchor.getLocationInWindow(mDrawingLocation);
        // First centre the popup on the anchor, then push it past the anchor's edge. Example for
        // BOTTOM: anchor at (100,200), 80x40, popup 120x78 gives p.x = 100+40-60 = 80, p.y =
        // 200+20-39+39+20 = 240, which is the anchor's bottom edge.
        p.x = mDrawingLocation[0] + xoff - Math.round(mPopupWidth / 2f);
        if (Gravity.RIGHT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)) {
            p.x += Math.round(mPopupWidth / 2f) + xoff;
        } else if (Gravity.LEFT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)) {
            p.x -= Math.round(mPopupWidth / 2f) + xoff;
        }
        p.y = mDrawingLocation[1] + yoff - Math.round(mPopupHeight / 2f);
        if (Gravity.BOTTOM == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.VERTICAL_GRAVITY_MASK)) {
            p.y += Math.round(mPopupHeight / 2f) + yoff;
        } else if (Gravity.TOP == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.VERTICAL_GRAVITY_MASK)) {
            p.y -= Math.round(mPopupHeight / 2f) + yoff;
        }
        // Matches initWindow, so x and y are offsets from the top-left corner.
        p.gravity = Gravity.LEFT|Gravity.TOP;

        int[] mScreenLocation = new int[2];
        anchor.getLocationOnScreen(mScreenLocation);
        Rect displayFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(displayFrame);
        // Measures the position from the visible display frame's top-left, which excludes areas
        // such as the status bar.
        p.x -= displayFrame.left;
        p.y -= displayFrame.top;

        int screenX = mScreenLocation[0] + xoff;
        int screenY = mScreenLocation[1] + yoff;
        boolean needOffset = false;

        // Checks in screen coordinates whether the popup would cross the visible frame on the
        // requested side. Example: for BOTTOM, anchor screen bottom 1800 plus 78 against a frame
        // bottom of 1850 needs an offset.
        if (Gravity.RIGHT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)) {
            needOffset = (screenX + xoff + mPopupWidth > displayFrame.right);
        } else if (Gravity.LEFT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)) {
            needOffset = (screenX - xoff - mPopupWidth < displayFrame.left);
        } else if (Gravity.BOTTOM == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.VERTICAL_GRAVITY_MASK)) {
            needOffset = (screenY + yoff + mPopupHeight > displayFrame.bottom);
        } else if (Gravity.TOP == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.VERTICAL_GRAVITY_MASK)) {
            needOffset = (screenY - yoff - mPopupHeight < displayFrame.top);
        }

        // First asks the anchor's parents to scroll the area next to the anchor into view, then
        // measures again.
        if (needOffset) {
            int scrollX = anchor.getScrollX();
            int scrollY = anchor.getScrollY();
            Rect r;
            int left = scrollX;
            int top = scrollY;
            int right = left + anchorWidth;
            int bottom = top + anchorHeight;

            // Builds a rectangle in the anchor's own coordinates, shifted by the popup size toward
            // the requested side, which is the area the popup would occupy.
            if (Gravity.RIGHT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)) {
                left += (mPopupWidth);
                right += (mPopupWidth);
            } else if (Gravity.LEFT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)) {
                left -= (mPopupWidth);
                right -= (mPopupWidth);
            } else if (Gravity.BOTTOM == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.VERTICAL_GRAVITY_MASK)) {
                top += (mPopupHeight);
                bottom += (mPopupHeight);
            } else if (Gravity.TOP == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.VERTICAL_GRAVITY_MASK)) {
                top -= (mPopupHeight);
                bottom -= (mPopupHeight);
            }

            r = new Rect(left, top, right, bottom);
            // The call is immediate, so the anchor may have moved; location, frame and p are
            // recomputed from scratch below.
            anchor.requestRectangleOnScreen(r, true);

            anchor.getLocationInWindow(mDrawingLocation);
            p.x = mDrawingLocation[0] + xoff - Math.round(mPopupWidth / 2f);
            if (Gravity.RIGHT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)) {
                p.x += Math.round(mPopupWidth / 2f) + xoff;
            } else if (Gravity.LEFT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)) {
                p.x -= Math.round(mPopupWidth / 2f) + xoff;
            }
            p.y = mDrawingLocation[1] + yoff - Math.round(mPopupHeight / 2f);
            if (Gravity.BOTTOM == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.VERTICAL_GRAVITY_MASK)) {
                p.y += Math.round(mPopupHeight / 2f) + yoff;
            } else if (Gravity.TOP == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.VERTICAL_GRAVITY_MASK)) {
                p.y -= Math.round(mPopupHeight / 2f) + yoff;
            }

            anchor.getLocationOnScreen(mScreenLocation);
            displayFrame = new Rect();
            anchor.getWindowVisibleDisplayFrame(displayFrame);
            p.x -= displayFrame.left;
            p.y -= displayFrame.top;

            screenX = mScreenLocation[0] + xoff;
            screenY = mScreenLocation[1] + yoff;

            // If the popup still does not fit after the scroll request, it is placed on the
            // opposite side of the anchor.
            if (Gravity.RIGHT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)) {
                opposite = (screenX + xoff + mPopupWidth > displayFrame.right);
            } else if (Gravity.LEFT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)) {
                opposite = (screenX - xoff - mPopupWidth < displayFrame.left);
            } else if (Gravity.BOTTOM == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.VERTICAL_GRAVITY_MASK)) {
                opposite = (screenY + yoff + mPopupHeight > displayFrame.bottom);
            } else if (Gravity.TOP == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.VERTICAL_GRAVITY_MASK)) {
                opposite = (screenY - yoff - mPopupHeight < displayFrame.top);
            }

            // Mirror of the first placement: for BOTTOM, p.y becomes the anchor's top minus the
            // popup height, so the popup sits above the anchor.
            if (opposite) {//采用相反方向
                p.x = mDrawingLocation[0] + xoff - Math.round(mPopupWidth / 2f);
                if (Gravity.RIGHT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)) {
                    p.x -= Math.round(mPopupWidth / 2f) + xoff;
                } else if (Gravity.LEFT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)) {
                    p.x += Math.round(mPopupWidth / 2f) + xoff;
                }
                p.y = mDrawingLocation[1] + yoff - Math.round(mPopupHeight / 2f);
                if (Gravity.BOTTOM == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.VERTICAL_GRAVITY_MASK)) {
                    p.y -= Math.round(mPopupHeight / 2f) + yoff;
                } else if (Gravity.TOP == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.VERTICAL_GRAVITY_MASK)) {
                    p.y += Math.round(mPopupHeight / 2f) + yoff;
                }
                p.x -= displayFrame.left;
                p.y -= displayFrame.top;
            }

        }

        // Keeps the popup inside the frame along the axis across the arrow. The arrow offset
        // records how far the popup moved, so the arrow still points at the anchor's centre.
        int arrowXoff = 0;
        int arrowYoff = 0;
        if (Gravity.RIGHT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)
                || Gravity.LEFT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)) {
            int displayFrameHeight = displayFrame.bottom - displayFrame.top;
            int bottom = p.y + mPopupHeight;
            // Example: frame height 1000, p.y 950, height 100 gives bottom 1050, shift 50, p.y
            // 900, arrowYoff 50.
            if (bottom > displayFrameHeight) {
                int y = p.y;
                arrowYoff = (bottom - displayFrameHeight);
                p.y = y - arrowYoff;
            }
            // If the popup is also above the top, the shift is partly undone in arrowYoff, p.y is
            // pinned at 0 and the height is capped at the frame height.
            if (p.y < 0) {
                arrowYoff = arrowYoff + p.y;
                p.y = 0;
                p.height = Math.min(mPopupHeight, displayFrameHeight);
            }
        } else if (Gravity.isVertical(gravity)) {
            // Example: frame width 1080, p.x 1000, width 200 gives overflow 120, p.x 880,
            // arrowXoff 120, so the arrow's left margin moves 120px right of the popup centre.
            int displayFrameWidth = displayFrame.right - displayFrame.left;
            int right = p.x + mPopupWidth;
            if (right > displayFrameWidth) {
                int x = p.x;
                arrowXoff = (right - displayFrameWidth);
                p.x = x - arrowXoff;
            }
            if (p.x < 0) {
                arrowXoff = arrowXoff + p.x;
                p.x = 0;
                p.width = Math.min(mPopupWidth, displayFrameWidth);
            }
        }

        // The params objects are edited in place; both must be FrameLayout params, which holds
        // because both views were added to mRootView.
        ViewGroup.LayoutParams arrowOriginParams = (mArrow == null)?null:mArrow.getLayoutParams();

        FrameLayout.LayoutParams arrowParams = null;

        if(arrowOriginParams instanceof FrameLayout.LayoutParams) {
            arrowParams = (FrameLayout.LayoutParams)arrowOriginParams;
        }

        ViewGroup.LayoutParams contentOriginParams = (mContent == null)?null:mContent.getLayoutParams();

        FrameLayout.LayoutParams contentParams = null;

        if(contentOriginParams instanceof FrameLayout.LayoutParams) {
            contentParams = (FrameLayout.LayoutParams)contentOriginParams;
        }

        // For each side the arrow sits on the edge facing the anchor, centred along that edge plus
        // the offset. The content gets a margin equal to the arrow size on that edge and 0 on the
        // opposite edge. The flipped case uses the reverse drawable and edge.
        if(arrowParams != null && contentParams != null) {
            if (Gravity.RIGHT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)) {
                if (opposite) {
                    mArrow.setImageResource(mLeftResId);
                    arrowParams.gravity = Gravity.RIGHT|Gravity.TOP;
                    arrowParams.topMargin = Math.round(mRootView.getHeight()/2f - mArrow.getHeight()/2f) + arrowYoff;
                    contentParams.rightMargin = mArrow.getWidth();
                    contentParams.leftMargin = 0;
                } else {
                    mArrow.setImageResource(mRightResId);
                    arrowParams.gravity = Gravity.LEFT|Gravity.TOP;
                    arrowParams.topMargin = Math.round(mRootView.getHeight()/2f - mArrow.getHeight()/2f) + arrowYoff;
                    contentParams.leftMargin = mArrow.getWidth();
                    contentParams.rightMargin = 0;
                }
            } else if (Gravity.LEFT == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK)) {
                if (opposite) {
                    mArrow.setImageResource(mRightResId);
                    arrowParams.gravity = Gravity.LEFT|Gravity.TOP;
                    arrowParams.topMargin = Math.round(mRootView.getHeight()/2f - mArrow.getHeight()/2f) + arrowYoff;
                    contentParams.leftMargin = mArrow.getWidth();
                    contentParams.rightMargin = 0;
                } else {
                    mArrow.setImageResource(mLeftResId);
                    arrowParams.gravity = Gravity.RIGHT|Gravity.TOP;
                    arrowParams.topMargin = Math.round(mRootView.getHeight()/2f - mArrow.getHeight()/2f) + arrowYoff;
                    contentParams.rightMargin = mArrow.getWidth();
                    contentParams.leftMargin = 0;
                }
            } else if (Gravity.BOTTOM == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.VERTICAL_GRAVITY_MASK)) {
                // For BOTTOM the popup sits below the anchor, so normally the arrow is at the top;
                // when flipped above the anchor, it moves to the bottom.
                if (opposite) {
                    mArrow.setImageResource(mTopResId);
                    arrowParams.gravity = Gravity.LEFT|Gravity.BOTTOM;
                    arrowParams.leftMargin = Math.round(mRootView.getWidth()/2f - mArrow.getWidth()/2f) + arrowXoff;
                    contentParams.bottomMargin = mArrow.getHeight();
                    contentParams.topMargin = 0;
                } else {
                    mArrow.setImageResource(mBottomResId);
                    arrowParams.gravity = Gravity.LEFT|Gravity.TOP;
                    arrowParams.leftMargin = Math.round(mRootView.getWidth()/2f - mArrow.getWidth()/2f) + arrowXoff;
                    contentParams.topMargin = mArrow.getHeight();
                    contentParams.bottomMargin = 0;
                }
            } else if (Gravity.TOP == (Gravity.getAbsoluteGravity(gravity, 0) & Gravity.VERTICAL_GRAVITY_MASK)) {
                if (opposite) {
                    mArrow.setImageResource(mBottomResId);
                    arrowParams.gravity = Gravity.LEFT|Gravity.TOP;
                    arrowParams.leftMargin = Math.round(mRootView.getWidth()/2f - mArrow.getWidth()/2f) + arrowXoff;
                    contentParams.topMargin = mArrow.getHeight();
                    contentParams.bottomMargin = 0;
                } else {
                    mArrow.setImageResource(mTopResId);
                    arrowParams.gravity = Gravity.LEFT|Gravity.BOTTOM;
                    arrowParams.leftMargin = Math.round(mRootView.getWidth()/2f - mArrow.getWidth()/2f) + arrowXoff;
                    contentParams.bottomMargin = mArrow.getHeight();
                    contentParams.topMargin = 0;
                }
            }
        }

        // A moved window or an unmeasured size always writes p. When the position is unchanged, p
        // is written once and then skipped, so the layout pass this write causes does not start
        // another write.
        if (originX != p.x || originY != p.y || mPopupWidth <= 0 || mPopupHeight <= 0) {
            mSecurity = false;
            getWindow().setAttributes(p);
        } else if (!mSecurity) {
            // 位置未变化时只再设置一次，避免布局回调反复触发
            mSecurity = true;
            getWindow().setAttributes(p);
        }
        return opposite;
    }

    /**
     * Width and height are passed through unchanged, so they may be pixel sizes or
     * ViewGroup.LayoutParams constants such as WRAP_CONTENT.
     */
    private void initWindow(int widthDimens, int heightDimens) {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        if(wl != null) {
            wl.gravity = Gravity.LEFT|Gravity.TOP;
            wl.width = widthDimens;
            wl.height = heightDimens;
            window.setAttributes(wl);
        }
    }
}
