/*
 * Places a dialog window next to an anchor view and keeps it there as its size changes. show()
 * stores the anchor, offsets and gravity, puts a listener on the dialog's decor view, sets the
 * inflated root as content, applies the requested size and shows the dialog. On each layout pass
 * the listener reads the decor view's measured size and calls update. update checks whether the
 * popup fits and, if not, asks the anchor's ancestors to scroll. afterCalcPosition then computes
 * the final rectangle, and setLayoutParam writes it to the window. The constructors must have
 * inflated the root with a non-null context before createContentView or show is called.
 */
package com.taobao.android.headline.common.ui.ocx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.taobao.android.headline.common.R;

/**
 * Dialog positioned next to an anchor view according to a gravity and offsets.
 */
public class PopUpDialog extends Dialog {

    /**
     * Last position and size written to the window. checkIsNeedUpdate compares against it, so a
     * call whose values match these is skipped.
     */
    private WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
    /**
     * Container inside mRootView (the content_view id); createContentView appends each inflated
     * layout here.
     */
    private ViewGroup mContentView;
    private View mRootView;
    /**
     * Pixel offsets that each gravity branch adds to the anchor-relative placement. For TOP the Y
     * offset is subtracted, so a positive value moves the popup further from the anchor in that
     * case too.
     */
    private int mOffsetX;
    private int mOffsetY;
    private ImageView mArrow;
    private int mBottomResId;
    private int mLeftResId;
    private int mTopResId;
    private int mRightResId;
    private int mGravity;
    /**
     * Read only by scrollParent; while true, a popup that does not fit may scroll the anchor's
     * ancestors.
     */
    private boolean mAllowScrollingAnchorParent = true;
    /**
     * Set by show and dereferenced by the position methods without a null check, so show needs a
     * non-null anchor before the first layout pass.
     */
    private View mAnchor;
    /**
     * Runs after every global layout of the decor view, so placement uses the measured size rather
     * than the width and height given to show. update writes window attributes only when values
     * change, so repeated passes do not reapply the same ones.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View view = getTopView();
            int realWidth = view.getMeasuredWidth();
            int realHeight = view.getMeasuredHeight();

            update(realWidth, realHeight);
        }
    };


    /**
     * Every constructor inflates the root tree; a null context leaves mRootView and mContentView
     * null.
     */
    public PopUpDialog(Context context, int themeResId) {
        super(context, themeResId);
        initRootView(context);
    }

    protected PopUpDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initRootView(context);
    }

    public PopUpDialog(Context context) {
        super(context);
        initRootView(context);
    }

    /**
     * Inflates with mContentView as parent so the layout's params resolve against it, but with
     * attachToRoot false, then adds it explicitly. Each call appends another view. Returns null
     * when there is no context.
     */
    public View createContentView(int layoutResId) {
        View pRet = null;

        Context context = getContext();
        if (context != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            pRet = layoutInflater.inflate(layoutResId, mContentView, false);
            mContentView.addView(pRet);
        }

        return pRet;
    }

    /**
     * width and height are only the starting window size; the layout listener later replaces them
     * with the measured size.
     */
    public void show(View anchor, int offX, int offY, int width, int height, int gravity) {
        mAnchor = anchor;
        mOffsetX = offX;
        mOffsetY = offY;

        setGravity(gravity);

        // Removing before adding keeps repeated show calls from registering the same listener
        // twice on the decor view.
        unRegisterGlobalLayoutListener();
        registerGlobalLayoutListener();

        setContentView(mRootView);

        mArrow = (ImageView) mRootView.findViewById(R.id.arrow_image);
        // This is the window's own attributes object, or null when there is no window.
        WindowManager.LayoutParams p = getLayoutParam();
        if (p != null) {
            p.width = width;
            p.height = height;
        }

        setLayoutParam(p);

        show();
    }

    private void initRootView(Context context) {
        if (context != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            mRootView = (ViewGroup) layoutInflater.inflate(R.layout.popup_dialog, null);
            mContentView = (ViewGroup) mRootView.findViewById(R.id.content_view);
        }
    }

    /**
     * update first tests the placement with preCalcPosition and scrolls only when it does not fit.
     * It then recomputes from the anchor's current location, since a scroll may have moved it.
     * Because setLayoutParam forces TOP|LEFT gravity, rect.left and rect.top become the window's x
     * and y.
     */
    private void update(int realWidth, int realHeight) {

        Rect rect = new Rect();
        boolean bRet = preCalcPosition(realWidth, realHeight, rect, false);
        if (!bRet) {
            scrollParent(realWidth, realHeight);
        }

        afterCalcPosition(realWidth, realHeight, rect);

        //更新窗口属性
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.x = rect.left;
        p.y = rect.top;
        p.width = realWidth;
        p.height = realHeight;

        setLayoutParam(p);

        getAnchorRect();
        getViewRect(mRootView);
    }

    /**
     * Works from the anchor's centre relative to the visible display frame. Example: anchor at
     * (100,300), 80x40, frame top 50 and left 0, popup 200x100, BOTTOM, mOffsetY 8. The base is
     * (140,270), offsets are (-100,28), and the rect is (40,298)-(240,398). The method returns
     * whether that rect lies inside the frame.
     */
    private boolean preCalcPosition(int realWidth, int realHeight, Rect outRect, boolean bReverse) {
        boolean bInSide = false;
        Rect displayFrameRect = new Rect();
        mAnchor.getWindowVisibleDisplayFrame(displayFrameRect);

        Rect anchorRect = getAnchorRect();

        int anchorMiddleW = Math.round(anchorRect.width() / 2);
        int anchorMiddleH = Math.round(anchorRect.height() / 2);


        int basePosX = anchorRect.left + anchorMiddleW - displayFrameRect.left;
        int basePosY = anchorRect.top + anchorMiddleH - displayFrameRect.top;
        // The rect below is relative to the frame, so the frame is compared from its own origin.
        displayFrameRect.offsetTo(0, 0);

        int popupWindowMiddleW = Math.round(realWidth / 2);
        int popupWindowMiddleH = Math.round(realHeight / 2);

        int offsetX = 0;
        int offsetY = 0;

        Rect rect = new Rect();
        // Default placement centred on the anchor. With no LEFT, RIGHT, TOP or BOTTOM bits it
        // stays, and bInSide stays false, so update will scroll.
        rect.left = basePosX - popupWindowMiddleW + mOffsetX;
        rect.top = basePosY - popupWindowMiddleH + mOffsetY;
        rect.right = rect.left + realWidth;
        rect.bottom = rect.top + realHeight;

        if (isGravityEqual(getGravity(), Gravity.LEFT,
                0, Gravity.HORIZONTAL_GRAVITY_MASK)) {
            // LEFT puts the popup's left edge mOffsetX past the anchor's right edge, centred
            // vertically. Example: anchor half-width 40 and mOffsetX 10 give left = base + 50.
            offsetX = anchorMiddleW + mOffsetX;
            offsetY = -popupWindowMiddleH + mOffsetY;
            fillRect(rect, basePosX, basePosY, offsetX, offsetY, realWidth, realHeight);


            bInSide = isRectInsideRect(displayFrameRect, rect);

        } else if (isGravityEqual(getGravity(), Gravity.RIGHT,
                0, Gravity.HORIZONTAL_GRAVITY_MASK)) {
            // For RIGHT, the right edge sits mOffsetX before the anchor's left edge.
            offsetX = -anchorMiddleW - mOffsetX - realWidth;
            offsetY = -popupWindowMiddleH + mOffsetY;
            fillRect(rect, basePosX, basePosY, offsetX, offsetY, realWidth, realHeight);

            bInSide = isRectInsideRect(displayFrameRect, rect);
        }

        // The vertical branches run after the horizontal ones. With a combined gravity such as
        // TOP|LEFT, their rect and bInSide replace the horizontal result. TOP subtracts the height
        // as well: half-height 20, mOffsetY 8 and height 100 give top = base - 128 and bottom =
        // base - 28, which is 8px above the anchor.
        if (isGravityEqual(getGravity(), Gravity.TOP,
                0, Gravity.VERTICAL_GRAVITY_MASK)) {
            offsetX = -popupWindowMiddleW + mOffsetX;
            offsetY = -anchorMiddleH - mOffsetY;
            fillRect(rect, basePosX, basePosY, offsetX, offsetY - realHeight, realWidth, realHeight);

            bInSide = isRectInsideRect(displayFrameRect, rect);
        } else if (isGravityEqual(getGravity(), Gravity.BOTTOM,
                0, Gravity.VERTICAL_GRAVITY_MASK)) {
            offsetX = -popupWindowMiddleW + mOffsetX;
            offsetY = anchorMiddleH + mOffsetY;
            fillRect(rect, basePosX, basePosY, offsetX, offsetY, realWidth, realHeight);

            bInSide = isRectInsideRect(displayFrameRect, rect);
        }

        // Copied field by field so the caller's own Rect receives the result.
        if (outRect != null) {
            outRect.left = rect.left;
            outRect.top = rect.top;
            outRect.right = rect.right;
            outRect.bottom = rect.bottom;
        }
        return bInSide;
    }

    /**
     * Repeats the placement from the anchor's current location without the fit test. The frame is
     * not moved to the origin here, so its width and height serve as the bounds.
     */
    private boolean afterCalcPosition(int realWidth, int realHeight, Rect outRect) {

        boolean bInSide = false;
        Rect displayFrameRect = new Rect();
        mAnchor.getWindowVisibleDisplayFrame(displayFrameRect);

        Rect anchorRect = getAnchorRect();

        int anchorMiddleW = Math.round(anchorRect.width() / 2);
        int anchorMiddleH = Math.round(anchorRect.height() / 2);


        int basePosX = anchorRect.left + anchorMiddleW - displayFrameRect.left;
        int basePosY = anchorRect.top + anchorMiddleH - displayFrameRect.top;

        int popupWindowMiddleW = Math.round(realWidth / 2);
        int popupWindowMiddleH = Math.round(realHeight / 2);

        int offsetX = 0;
        int offsetY = 0;

        Rect rect = new Rect();
        rect.left = basePosX - popupWindowMiddleW + mOffsetX;
        rect.top = basePosY - popupWindowMiddleH + mOffsetY;
        rect.right = rect.left + realWidth;
        rect.bottom = rect.top + realHeight;

        if (isGravityEqual(getGravity(), Gravity.LEFT,
                0, Gravity.HORIZONTAL_GRAVITY_MASK)) {
            offsetX = anchorMiddleW + mOffsetX;
            offsetY = -popupWindowMiddleH + mOffsetY;
            fillRect(rect, basePosX, basePosY, offsetX, offsetY, realWidth, realHeight);
        } else if (isGravityEqual(getGravity(), Gravity.RIGHT,
                0, Gravity.HORIZONTAL_GRAVITY_MASK)) {
            offsetX = -anchorMiddleW - mOffsetX - realWidth;
            offsetY = -popupWindowMiddleH + mOffsetY;
            fillRect(rect, basePosX, basePosY, offsetX, offsetY, realWidth, realHeight);
        }

        if (isGravityEqual(getGravity(), Gravity.TOP,
                0, Gravity.VERTICAL_GRAVITY_MASK)) {
            offsetX = -popupWindowMiddleW + mOffsetX;
            offsetY = -anchorMiddleH - mOffsetY;
            fillRect(rect, basePosX, basePosY, offsetX, offsetY - realHeight, realWidth, realHeight);
        } else if (isGravityEqual(getGravity(), Gravity.BOTTOM,
                0, Gravity.VERTICAL_GRAVITY_MASK)) {
            offsetX = -popupWindowMiddleW + mOffsetX;
            offsetY = anchorMiddleH + mOffsetY;
            fillRect(rect, basePosX, basePosY, offsetX, offsetY, realWidth, realHeight);

            // keep the popup inside the visible display frame
            if (rect.left < 0) {
                offsetX = 0;
                basePosX = 0;
            } else if (rect.right > displayFrameRect.width()) {
                offsetX = 0;
                basePosX = displayFrameRect.width() - realWidth;
            }

            // Vertical clamp. Above the frame, the popup goes to y 0. Below it, the popup flips
            // above the anchor: offsetY 28 with height 100 becomes -128, mirroring TOP.
            if (rect.top < 0) {
                offsetY = 0;
                basePosY = 0;
            } else if (rect.bottom > displayFrameRect.height()) {
                offsetY = -offsetY - realHeight;
            }

            fillRect(rect, basePosX, basePosY, offsetX, offsetY, realWidth, realHeight);
        }

        if (outRect != null) {
            outRect.left = rect.left;
            outRect.top = rect.top;
            outRect.right = rect.right;
            outRect.bottom = rect.bottom;
        }
        return bInSide;
    }

    /**
     * Edges that touch count as inside, so a rect equal to the container returns true.
     */
    private boolean isRectInsideRect(Rect containerRect, Rect rect) {
        boolean bRet = true;
        if (rect.top < containerRect.top ||
                rect.left < containerRect.left ||
                rect.right > containerRect.right ||
                rect.bottom > containerRect.bottom) {
            bRet = false;
        }

        return bRet;
    }

    /**
     * Centres the arrow under the anchor's midpoint, measured from the popup's left edge. Example:
     * anchor left 100 and width 80, popup left 40, arrow width 20 give a margin of 100 - 40 + 40 -
     * 10 = 90.
     */
    private void updateArrow(Rect anchorRect, Rect popRect) {
        int arrowMiddleW = Math.round(mArrow.getWidth() / 2);
        int anchorMiddleW = Math.round(anchorRect.width() / 2);

        int leftMargin = anchorRect.left - popRect.left + anchorMiddleW - arrowMiddleW;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mArrow.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        mArrow.setLayoutParams(layoutParams);
    }

    /**
     * Places rect at base plus offset with the given size; a null rect is ignored.
     */
    private void fillRect(Rect rect, int basePosX, int basePosY, int offsetX, int offsetY, int width, int height) {
        if (rect != null) {
            rect.left = basePosX + offsetX;
            rect.top = basePosY + offsetY;
            rect.right = rect.left + width;
            rect.bottom = rect.top + height;
        }
    }

    private WindowManager.LayoutParams getLayoutParam() {

        WindowManager.LayoutParams pRet = null;

        Window window = getWindow();
        if (window != null) {
            pRet = window.getAttributes();
        }

        return pRet;
    }

    /**
     * Copies only position and size onto the window's attributes, and forces TOP|LEFT gravity so x
     * and y count from the top-left corner.
     */
    private void setLayoutParam(WindowManager.LayoutParams p) {
        if (checkIsNeedUpdate(p)) {
            mLayoutParams = p;

            Window window = getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.TOP | Gravity.LEFT;
            wl.width = p.width;
            wl.height = p.height;
            wl.x = p.x;
            wl.y = p.y;
            window.setAttributes(wl);
        }
    }

    /**
     * Anchor bounds in its window's coordinates; without an anchor this is an empty rect at the
     * origin.
     */
    private Rect getAnchorRect() {
        Rect rect = new Rect();
        if (mAnchor != null) {
            int location[] = new int[2];
            mAnchor.getLocationInWindow(location);

            int width = mAnchor.getWidth();
            int height = mAnchor.getHeight();

            rect.left = location[0];
            rect.top = location[1];
            rect.right = rect.left + width;
            rect.bottom = rect.top + height;
        }

        return rect;
    }

    private Rect getViewRect(View view) {
        Rect rect = new Rect();
        if (view != null) {
            int location[] = new int[2];
            view.getLocationInWindow(location);

            int width = view.getWidth();
            int height = view.getHeight();

            rect.left = location[0];
            rect.top = location[1];
            rect.right = rect.left + width;
            rect.bottom = rect.top + height;
        }

        return rect;
    }

    /**
     * Builds a rectangle in the anchor's own scrolled coordinates covering the anchor plus where
     * the popup should go. requestRectangleOnScreen with immediate set to true asks ancestors to
     * scroll it into view without animation. The method returns whether a scroll happened.
     */
    private boolean scrollParent(int width, int height) {
        boolean bRet = false;
        if (mAllowScrollingAnchorParent) {
            int anchorHeight = mAnchor.getHeight();
            int scrollX = mAnchor.getScrollX();
            int scrollY = mAnchor.getScrollY();
            // Rectangle in the anchor's own coordinates that is tall enough for the anchor, the
            // popup and the vertical offset. With height 100, anchor height 40 and mOffsetY 8 it
            // is 148px tall. It is then moved to the side the gravity places the popup on.
            Rect rect = new Rect(scrollX, scrollY, scrollX + width + mOffsetX, scrollY + height + anchorHeight + mOffsetY);
            if (isGravityEqual(getGravity(), Gravity.TOP, 0, Gravity.VERTICAL_GRAVITY_MASK)) {
                // TOP moves the rectangle up by the popup height plus the gap. With the 148px
                // example it spans scrollY-108 to scrollY+40: popup, gap and anchor.
                rect.offset(0, -height - mOffsetY);
            } else if (!isGravityEqual(getGravity(), Gravity.BOTTOM, 0, Gravity.VERTICAL_GRAVITY_MASK)) {
                // Reached for gravities with no TOP or BOTTOM bit. LEFT and RIGHT get a band
                // around the anchor's vertical centre; any other gravity keeps the default rect.
                int anchorWidth = mAnchor.getWidth();
                int top = scrollY + anchorHeight / 2 - height / 2 + mOffsetY;
                if (isGravityEqual(getGravity(), Gravity.RIGHT, 0, Gravity.HORIZONTAL_GRAVITY_MASK)) {
                    // RIGHT extends leftwards. Example: scrollX 0, width 200, mOffsetX 10 and
                    // anchor width 80 give x from -210 to 80.
                    rect.set(scrollX - mOffsetX - width, top, scrollX + anchorWidth, top + height);
                } else if (isGravityEqual(getGravity(), Gravity.LEFT, 0, Gravity.HORIZONTAL_GRAVITY_MASK)) {
                    rect.set(scrollX, top, scrollX + anchorWidth + mOffsetX + width, top + height);
                }
            }
            bRet = mAnchor.requestRectangleOnScreen(rect, true);
        }

        return bRet;
    }

    /**
     * Only x, y, width and height count; other attribute differences never trigger a write.
     */
    private boolean checkIsNeedUpdate(WindowManager.LayoutParams p) {
        boolean bRet = false;
        if (p.x != mLayoutParams.x ||
                p.y != mLayoutParams.y ||
                p.width != mLayoutParams.width ||
                p.height != mLayoutParams.height) {
            bRet = true;
        }

        return bRet;
    }

    private void registerGlobalLayoutListener() {
        View view = getTopView();
        if (view != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * removeOnGlobalLayoutListener exists only from Jelly Bean on; earlier releases have only
     * removeGlobalOnLayoutListener.
     */
    private void unRegisterGlobalLayoutListener() {
        View view = getTopView();
        if (view != null) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
            } else {
                viewTreeObserver.removeGlobalOnLayoutListener(onGlobalLayoutListener);
            }
        }
    }

    private int getGravity() {
        return mGravity;
    }

    private void setGravity(int mGravity) {
        this.mGravity = mGravity;
    }

    /**
     * The decor view of the dialog's window, or null when there is no window.
     */
    private View getTopView() {
        View pRet = null;
        Window window = getWindow();
        if (window != null) {
            pRet = window.getDecorView();
        }

        return pRet;
    }

    /**
     * Builds a separate popup_dialog tree holding the given layout and makes it mRootView;
     * mContentView is not changed.
     */
    private View getTipsView(Context context, int layoutResId) {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_dialog, null);
        ViewGroup contentViewParent = (ViewGroup) rootView.findViewById(R.id.content_view);
        View contentView = LayoutInflater.from(context).inflate(layoutResId, contentViewParent, false);
        contentViewParent.addView(contentView);
        mRootView = rootView;
        return rootView;
    }

    /**
     * Resolves START and END against layoutDirection (0 is left-to-right), masks to one axis and
     * compares exactly. Example: TOP|LEFT masked horizontally gives LEFT, and masked vertically
     * gives TOP.
     */
    private boolean isGravityEqual(int srcGravity, int dstGravity, int layoutDirection, int orientationMark) {
        boolean bRet = false;
        int grav = Gravity.getAbsoluteGravity(srcGravity, layoutDirection) & orientationMark;
        if (grav == dstGravity) {
            bRet = true;
        }

        return bRet;
    }

}
