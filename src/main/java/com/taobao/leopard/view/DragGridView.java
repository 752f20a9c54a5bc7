/*
 * Grid of section headers, each followed by its child items, built from a DragAdapter, in which a
 * child can be dragged to a new slot within its section or moved by code between sections. Each
 * child view carries int-keyed tags for its type, section and child index; every reorder removes
 * and re-adds the view, then renumbers those tags, and the click, drag and swap callbacks report
 * the tag values. Touches pass through catchDragPosition first, which starts a drag once a move
 * has stayed over the same child; from then on this view intercepts events, and onTouchEvent
 * drives initSwap and onActonUp. The dragged item is drawn in dispatchDraw as a scaled bitmap
 * snapshot, and SwitchAnimation, posted on a Handler, slides a second snapshot between old and new
 * bounds through the shared left, top, right and bottom fields while the real view is kept at
 * near-zero alpha.
 */
package com.taobao.leopard.view;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class DragGridView extends GridLayout {

    /**
     * Length in milliseconds of each SwitchAnimation, and also the minimum interval between two
     * swap checks in initSwap.
     */
    private static final int DEFAULT_DURATION = 60;

    /**
     * Milliseconds a move must spend over the child first pressed before catchDragPosition starts
     * a drag.
     */
    private static final int CATCH_TARGET_DELAY = 60;


    /**
     * view type column index
     */
    private static final int VIEW_TYPE_INDEX = 0x7fffffff;

    /**
     * section  view type
     */
    private static final int SECTION = 0x80000000;

    /**
     * child view type
     */
    private static final int CHILD = 0x80000001;



    /**
     * Tag key on child views holding the index of the section the child belongs to; with
     * CHILD_SELF_INDEX it is renumbered after every move.
     */
    private static final int SECTION_POSITION_INDEX = 0x7ffffffe;

    /**
     * Tag key holding a child's position within its section, counted from 0.
     */
    private static final int CHILD_SELF_INDEX = 0x7ffffffd;

    /**
     * Tag key on section header views holding the section's own index, used by swapItem to find a
     * section's header in the child list.
     */
    private static final int SECTION_SELF_INDEX = 0x7ffffffc;

    /**
     * scale fraction of the float view
     */
    private float mFloatViewScaleFraction = 1.0f;

    /**
     * data observer
     */
    private DataSetObserver mObserver;

    /**
     * drag status listener
     */
    private OnDragListener onDragListener;

    /**
     * item click listener
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * data adapter
     */
    private DragAdapter mAdapter;

    /**
     * section list
     */
    private List<View> mSectionView;

    /**
     * child list
     */
    private List<View> mChildrenView;

    /**
     * bounds of the animator view in canvas
     */
    private float left;

    /**
     * Written by SwitchAnimation on each frame and read by dispatchDraw to translate and clip
     * mAnimatorView.
     */
    private float top;

    private float right;

    private float bottom;


    /**
     * child index of the view being dragged
     */
    private int mCurrentPosition = -1;


    /**
     * in drag(floating) status
     */
    private boolean isInDrag;


    /**
     * child index under the touch down point
     */
    private int mDownPosition = -1;

    /**
     * horizontal offset from the touch point to the item's left edge
     */
    private int mPoint2ItemLeft;


    /**
     * Vertical offset from the touch point to the dragged item's top edge; with mPoint2ItemLeft it
     * keeps the grabbed spot under the finger when the float view is drawn.
     */
    private int mPoint2ItemTop;

    /**
     * show float view
     */
    private View mFloatView;

    /**
     * animation view
     */
    private View mAnimatorView;


    /**
     * current touch point of the float view
     */
    private Point mFloatLoc;

    /**
     * initial position of float view
     */
    private Point mInitLoc;

    /**
     * time of the last drag position check
     */
    private long mDragTime;

    /**
     * time of the last swap check
     */
    private long mStartTime;

    private int mDownScrollBorder;

    private int mUpScrollBorder;

    /**
     * movement threshold for swapping child views
     */
    private int mSwapSlop;

    /**
     * flag while a swap is in progress
     */
    private boolean isInSwapItemInternal;

    /**
     * old swapped child view
     */
    private View mSwapView;


    /**
     * pending view
     */
    private View mPendingSwapView;

    /**
     * in delete mode
     */
    private boolean isDeleteStatus;


    /**
     * Handler on the thread that built the view; SwitchAnimation frames are posted to it and
     * repost themselves until done.
     */
    private Handler mHandler;

    /**
     * Slide started by the layout change listener for mSwapView, kept so a newer bounds change can
     * cancel it before posting a replacement.
     */
    private SwitchAnimation swapAnimation;


    /**
     * True while a SwitchAnimation is between its first and last frame; while set, the APPEARING
     * end listener leaves mSwapView to be restored by the slide's last frame.
     */
    private boolean isInSwatchAnimation;



    /**
     * layout listener
     */
    private View.OnLayoutChangeListener onLayoutChangeListener;


    /**
     * Receives drag events with section and child indices read from the view tags; drags only ever
     * start on child views, never on section headers.
     */
    public interface OnDragListener {

        public void onStartDrag(int sectionIndex, int childIndex);

        /**
         * Called before the view is moved, so both child indices refer to positions in the section
         * as it was before the swap.
         */
        public void onItemSwap(int sectionIndex, int childFromIndex, int childToIndex);

        /**
         * Reports the tags of the view at its final slot, after all swaps of the drag.
         */
        public void onStopDrag(int sectionIndex, int childIndex);
    }

    public interface OnItemClickListener {
        /**
         * Called on a tap that goes down and up over the same view without starting a drag; for a
         * section header the child index is -1.
         */
        public void onItemClick(View view, int sectionIndex, int childIndex);
    }


    public DragGridView(Context context) {
        super(context);
        initView();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    /**
     * Installs the LayoutTransition first, then creates the view lists, the swap threshold, the
     * handler, the layout listener that animates a moved mSwapView, and the adapter observer. The
     * threshold is four times the platform touch slop; with a scaled slop of 8 px it is 32 px.
     */
    private void initView() {
        initTransitionAnimator();
        mSectionView = new ArrayList<View>();
        mChildrenView = new ArrayList<View>();
        mSwapSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4;
        mHandler = new Handler();
        onLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When the view moved by swapItem lands at new bounds, any running slide is
                // cancelled and a new one starts from its old bounds to the new ones; a layout
                // pass that leaves its bounds unchanged unregisters the listener instead.
                if (mSwapView != null && mSwapView == v && (oldLeft != left || oldTop != top || oldRight != right || oldBottom != bottom)) {
                    mHandler.removeCallbacks(swapAnimation);
                    swapAnimation = new SwitchAnimation(oldLeft, oldTop, oldRight, oldBottom, left, top, right, bottom);
                    mHandler.post(swapAnimation);
                } else if (mSwapView != null && mSwapView == v) {
                    v.removeOnLayoutChangeListener(onLayoutChangeListener);
                }
            }
        };


        // Both change and invalidation rebuild the whole grid through onDataChanged.
        mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                onDataChanged();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                onDataInvalidated();
            }
        };
    }


    /**
     * Rebuilds all section and child views from the adapter, offering the views it removes back as
     * convert views. Old headers and old children are pooled by their type tag and handed out in
     * their old order, so the adapter may get a view that last showed a different position and
     * must rebind it fully.
     */
    private void onDataChanged() {
        mSectionView.clear();
        mChildrenView.clear();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View v = getChildAt(i);
            // Relies on every child carrying the type tag this class sets when it adds views.
            int viewType = (Integer) v.getTag(VIEW_TYPE_INDEX);
            switch (viewType) {
                case SECTION:
                    mSectionView.add(v);
                    break;
                case CHILD:
                    mChildrenView.add(v);
                    break;
            }
        }


        // Views are detached here before being handed back as convert views and added again.
        removeAllViews();
        for (int i = 0, sCount = mAdapter.getSectionCount(); i < sCount; i++) {
            View sectionConvertView = null;
            if (mSectionView != null && !mSectionView.isEmpty()) {
                try {
                    sectionConvertView = mSectionView.get(0);
                    mSectionView.remove(0);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            View v = mAdapter.getSectionView(i, sectionConvertView, this);
            addView(v);
            // Tags are set after addView and overwrite any tags a recycled view kept from its
            // previous position.
            v.setTag(VIEW_TYPE_INDEX, SECTION);
            v.setTag(SECTION_SELF_INDEX, i);


            for (int j = 0, cCount = mAdapter.getChildrenCount(i); j < cCount; j++) {
                View c = null;
                View childConvertView = null;
                if (mChildrenView != null && !mChildrenView.isEmpty()) {
                    try {
                        childConvertView = mChildrenView.get(0);
                        mChildrenView.remove(0);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                c = mAdapter.getChildView(i, j, childConvertView, this);
                addView(c);
                c.setTag(VIEW_TYPE_INDEX, CHILD);
                c.setTag(SECTION_POSITION_INDEX, i);
                c.setTag(CHILD_SELF_INDEX, j);
            }
        }

        // Drops leftover pooled views when the data shrank, so unused old views are not held.
        mSectionView.clear();
        mChildrenView.clear();
        forceLayout();
        invalidate();
    }

    private void onDataInvalidated() {
        onDataChanged();
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * A null adapter is ignored and the current one kept. The observer moves from the old adapter
     * to the new one, then all views are built fresh with no convert views, each header followed
     * by its children; for example sections with 2 and 3 children give header 0 at index 0, its
     * children at 1 and 2, header 1 at 3 and its children at 4 to 6.
     */
    public void setAdapter(DragAdapter adapter) {
        if (adapter == null) {
            return;
        }

        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        mAdapter = adapter;

        mAdapter.registerDataSetObserver(mObserver);
        removeAllViews();
        for (int i = 0, sCount = mAdapter.getSectionCount(); i < sCount; i++) {
            View v = mAdapter.getSectionView(i, null, this);
            addView(v);
            v.setTag(VIEW_TYPE_INDEX, SECTION);
            v.setTag(SECTION_SELF_INDEX, i);


            for (int j = 0, cCount = mAdapter.getChildrenCount(i); j < cCount; j++) {
                View c = null;
                c = mAdapter.getChildView(i, j, null, this);
                addView(c);
                c.setTag(VIEW_TYPE_INDEX, CHILD);
                c.setTag(SECTION_POSITION_INDEX, i);
                c.setTag(CHILD_SELF_INDEX, j);
            }
        }

        requestLayout();
        invalidate();
    }


    /**
     * Every event is seen here before normal dispatch, so press tracking works even when a child
     * consumes the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        catchDragPosition(ev);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Once a drag has started, the rest of the gesture goes to this view's onTouchEvent instead of
     * to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isInDrag) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * Detects drag starts and taps; after isInDrag becomes true it does nothing more until
     * onActonUp clears it.
     */
    private void catchDragPosition(MotionEvent ev) {

        if (!isEnabled() || isInDrag) {
            return;
        }

        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {

            case MotionEvent.ACTION_DOWN: {
                mDownPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                mDragTime = SystemClock.currentThreadTimeMillis();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // A drag starts on a move event more than CATCH_TARGET_DELAY ms after the timer
                // was reset while the pointer is still over the pressed child; moving onto another
                // child within the window makes it the candidate and restarts the timer. For
                // example, down on child 4 at 0 ms, a move at 30 ms over 4 does nothing and a move
                // at 70 ms over 4 starts the drag; holding still sends no move events, so nothing
                // starts.
                long timeEclipse = SystemClock.currentThreadTimeMillis() - mDragTime;
                int newPos = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (timeEclipse > CATCH_TARGET_DELAY) {
                    mDragTime = SystemClock.currentThreadTimeMillis();
                    if (mDownPosition == newPos) {
                        initDrag((int) ev.getX(), (int) ev.getY());
                    }
                } else {
                    if (mDownPosition != newPos) {
                        mDownPosition = newPos;
                        mDragTime = SystemClock.currentThreadTimeMillis();
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                int clickPos = pointToPosition((int) ev.getX(), (int) ev.getY());
                // A tap needs the same child under the down and up points; a gesture that became a
                // drag never reaches here because the method returns early while dragging.
                if (!isInDrag && mDownPosition != -1 && clickPos != -1 && mDownPosition == clickPos) {
                    initItemClick(clickPos);
                }
                // Runs for plain taps too; with no float view and no current position it only
                // resets touch state and fires no drag callback.
                onActonUp();
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                onActonUp();
                break;
            }
        }

    }

    /**
     * clickPos is an index into the child list and is resolved to section and child indices from
     * the view's tags.
     */
    private void initItemClick(int clickPos) {
        if (mOnItemClickListener != null) {
            View v = getChildAt(clickPos);
            if (v != null) {
                int viewType = (Integer) v.getTag(VIEW_TYPE_INDEX);
                switch (viewType) {
                    case SECTION:
                        mOnItemClickListener.onItemClick(v, (Integer) v.getTag(SECTION_SELF_INDEX), -1);
                        break;
                    case CHILD:
                        mOnItemClickListener.onItemClick(v, (Integer) v.getTag(SECTION_POSITION_INDEX), (Integer) v.getTag(CHILD_SELF_INDEX));
                        break;
                }
            }
        }
    }

    /**
     * Starts a drag on the pressed view only if it is a child, the adapter allows it, and no drag
     * swap is still animating. It records where inside the item the finger grabbed it, snapshots
     * the item as the float view, which also hides the original at alpha 0.01, then claims the
     * touch stream from the parent and reports onStartDrag.
     */
    private void initDrag(final int x, final int y) {

        if (x == -1 || y == -1) {
            return;
        }

        if (isInSwapItemInternal) {
            return;
        }

        View downView = getChildAt(mDownPosition);

        if (downView != null) {
            int viewType = (Integer) downView.getTag(VIEW_TYPE_INDEX);
            int sectionIndex = 0;
            int childIndex = 0;
            switch (viewType) {
                case SECTION: {
                    return;
                }
                case CHILD:
                    sectionIndex = (Integer) downView.getTag(SECTION_POSITION_INDEX);
                    childIndex = (Integer) downView.getTag(CHILD_SELF_INDEX);
                    break;
            }

            if (mAdapter == null || !mAdapter.canDrag(sectionIndex, childIndex)) {
                return;
            }
        } else {
            return;
        }

        isInDrag = true;

        // Grab offset in unscaled pixels; dispatchDraw and onActonUp multiply it by the scale
        // fraction.
        mPoint2ItemTop = y - downView.getTop();

        mPoint2ItemLeft = x - downView.getLeft();

        mFloatView = onCreateView(mDownPosition, mFloatViewScaleFraction, 0.01f);

        if (mFloatView != null) {
            measureItem(mFloatView);

            mFloatLoc = new Point();

            mFloatLoc.x = x;
            mFloatLoc.y = y;

            // Reference point for the settle check in initSwap, starting at the grab point.
            mInitLoc = new Point();

            mInitLoc.x = mFloatLoc.x;
            mInitLoc.y = mFloatLoc.y;

            mCurrentPosition = mDownPosition;

            isInSwapItemInternal = false;

            invalidate();

            requestLayout();

            initDeleteStatus();

            if (getParent() != null) {
                // Keeps scrolling parents from taking the gesture while the item is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            if (onDragListener != null) {
                int viewType = (Integer) downView.getTag(VIEW_TYPE_INDEX);
                int sectionIndex = 0;
                int childIndex = 0;
                switch (viewType) {
                    case CHILD:
                        sectionIndex = (Integer) downView.getTag(SECTION_POSITION_INDEX);
                        childIndex = (Integer) downView.getTag(CHILD_SELF_INDEX);
                        break;
                }
                onDragListener.onStartDrag(sectionIndex, childIndex);
            }
        }
    }


    /**
     * Consumes every event, even when disabled, so once a drag runs the gesture stays here; moves
     * drive swapping and release or cancel ends the drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return true;
        }

        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                initSwap((int) event.getX(), (int) event.getY());
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                onActonUp();
                break;
            }
        }
        return true;
    }

    /**
     * @return true
     * if fromPos and toPos is in the same section,in this method no matter which position the item currently is
     * this method is only to check if its section is same as toPos
     */
    private boolean isInSameSection(int fromPos, int toPos) {
        // Negative indices, section headers or children of different sections all reject the swap.
        if (fromPos < 0 || toPos < 0) {
            return false;
        }
        View from = getChildAt(fromPos);
        View to = getChildAt(toPos);
        if (from == null || to == null) {
            return false;
        }
        int fType = (Integer) from.getTag(VIEW_TYPE_INDEX);
        int tType = (Integer) to.getTag(VIEW_TYPE_INDEX);

        if (fType == SECTION || tType == SECTION) {
            return false;
        }

        int fSection = (Integer) from.getTag(SECTION_POSITION_INDEX);
        int tSection = (Integer) to.getTag(SECTION_POSITION_INDEX);

        if (fSection != tSection) {
            return false;
        }

        int start = Math.max(fromPos, toPos);
        int end = Math.min(fromPos, toPos);
        for (int i = start + 1; i < end; i++) {
            View check = getChildAt(i);
            int cType = (Integer) check.getTag(VIEW_TYPE_INDEX);
            if (SECTION == cType) {
                return false;
            }
            int cSection = (Integer) check.getTag(SECTION_POSITION_INDEX);
            if (fSection != cSection) {
                return false;
            }
        }


        return true;
    }

    /**
     * Moves the float view to the finger and swaps the dragged view into the slot under it once
     * the finger settles. A swap needs more than DEFAULT_DURATION ms since the last check, a
     * distance from mInitLoc no greater than mSwapSlop, a different slot in the same section, and
     * no swap still animating. A move further than mSwapSlop inside the window resets the timer
     * and mInitLoc instead, so fast drags pass over items without swapping.
     */
    private void initSwap(final int x, final int y) {
        if (!isInDrag || mFloatLoc == null) {
            return;
        }

        mFloatLoc.x = x;
        mFloatLoc.y = y;

        // Straight-line distance from the reference point; a move from (100, 100) to (130, 140)
        // gives 50, beyond a 32 px threshold.
        int distance = (int) Math.sqrt(Math.pow(Math.abs(mFloatLoc.x - mInitLoc.x), 2) +
                Math.pow(Math.abs(mFloatLoc.y - mInitLoc.y), 2));

        if (SystemClock.currentThreadTimeMillis() - mStartTime > DEFAULT_DURATION) {
            mStartTime = SystemClock.currentThreadTimeMillis();

            int drag2pos = pointToPosition(x, y);

            if (drag2pos >= 0 && !isInSwapItemInternal && mCurrentPosition != drag2pos
                    && distance <= mSwapSlop && mAdapter != null) {
                if (isInSameSection(mCurrentPosition, drag2pos)) {


                    View child = getChildAt(mCurrentPosition);

                    if (child != null) {

                        mPendingSwapView = child;

                        // Blocks further swaps until the APPEARING animation of the re-added view
                        // ends and its listener clears the flag.
                        isInSwapItemInternal = true;

                        if (onDragListener != null) {
                            int sectionIndex = (Integer) child.getTag(SECTION_POSITION_INDEX);
                            int childFromIndex = (Integer) child.getTag(CHILD_SELF_INDEX);
                            // The listener gets tags as they were before the move; childToIndex
                            // comes from the view now at the target slot.
                            int childToIndex = (Integer) getChildAt(drag2pos).getTag(CHILD_SELF_INDEX);
                            onDragListener.onItemSwap(sectionIndex, childFromIndex, childToIndex);
                        }

                        // Makes the re-added view appear at alpha 0.01 instead of fading in, since
                        // the float view stands in for it during the drag.
                        changeAppearingAlpha(0.01f, 0.01f);
                        removeView(mPendingSwapView);

                        // Removal and re-insertion at the target index shift every view between
                        // the two slots by one, which the LayoutTransition animates.
                        addView(mPendingSwapView, drag2pos);

                        // Renumbers tags from the old and new slots, so mCurrentPosition is
                        // updated only afterwards.
                        updateSwappedViewTagInSameSection(mCurrentPosition, drag2pos);

                        mCurrentPosition = drag2pos;
                    }
                }
            }

        } else if (distance > mSwapSlop) {
            // The finger moved too far within the window, so the settle check starts over from
            // where it is now.
            mStartTime = SystemClock.currentThreadTimeMillis();
            mInitLoc.x = mFloatLoc.x;
            mInitLoc.y = mFloatLoc.y;
        }

        // Redraws the float view at the new touch point on every move.
        invalidate();
    }

    /**
     * position param must be both  inside or outside section
     *
     * @param fromSectionIndex
     * @param fromChildIndex
     * @param toSectionIndex
     * @param toChildIndex
     * @return if complete normally it return true
     */
    public boolean swapItem(int fromSectionIndex, int fromChildIndex, int toSectionIndex, int toChildIndex) {
        // Moves one child by code and animates a snapshot sliding from its old bounds to its new
        // ones. Returns false when disabled, when both positions are equal, without an adapter,
        // for indices out of range or when the adapter refuses either position; toChildIndex may
        // equal the target section's child count, meaning after its last child.
        if (!isEnabled()) {
            return false;
        }

        if (fromSectionIndex == toSectionIndex && fromChildIndex == toChildIndex) {
            return false;
        }

        if (mAdapter == null) {
            return false;
        }

        int sectionCount = mAdapter.getSectionCount();

        if (fromSectionIndex < 0 || fromSectionIndex >= sectionCount) {
            return false;
        }

        int fromChildCount = mAdapter.getChildrenCount(fromSectionIndex);
        if (fromChildIndex < 0 || fromChildIndex >= fromChildCount) {
            return false;
        }

        if (toSectionIndex < 0 || toSectionIndex >= sectionCount) {
            return false;
        }

        int toChildCount = mAdapter.getChildrenCount(toSectionIndex);

        if (toChildIndex < 0 || toChildIndex > toChildCount) {
            return false;
        }

        if (!mAdapter.canDrag(fromSectionIndex, fromChildIndex) || !mAdapter.canDrag(toSectionIndex, toChildIndex)) {
            return false;
        }
        int from = -1;
        int to = -1;
        // The source index is the header's index plus one plus the child index; with section 1's
        // header at index 3, child 1 is at 5.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View v = getChildAt(i);
            Object viewType = v.getTag(VIEW_TYPE_INDEX);
            Object sectionIndex = v.getTag(SECTION_SELF_INDEX);
            if (viewType != null && (Integer) viewType == SECTION && sectionIndex != null && (Integer) sectionIndex == fromSectionIndex) {
                from = indexOfChild(v) + 1 + fromChildIndex;
                break;
            }
        }
        if (from == -1) {
            return false;
        }
        View f = getChildAt(from);
        // Lets the re-added view appear at full alpha; drawChild keeps it hidden while mSwapView
        // points at it.
        changeAppearingAlpha(1.0f, 1.0f);

        mSwapView = f;

        // The layout listener compares this view's old and new bounds after the move and starts
        // the slide from them.
        f.addOnLayoutChangeListener(onLayoutChangeListener);

        // Full-size snapshot drawn by dispatchDraw during the slide; creating it also sets the
        // real view's alpha to 0.01.
        mAnimatorView = onCreateView(from, 1.0f, 0.01f);

        if (fromSectionIndex == toSectionIndex) {
            // Same section: the target is offset from the source by the child distance, clamped to
            // the last child. For from 5 as child 1 and toChildIndex 4 in a section of 4 children,
            // min(4, 3) - 1 = 2 gives to 7.
            to = from + (Math.min(toChildIndex, toChildCount - 1) - fromChildIndex);
            removeView(f);
            addView(f, to);
            updateSwappedViewTagInSameSection(from, to);
        } else {
            for (int i = 0, count = getChildCount(); i < count; i++) {
                View v = getChildAt(i);
                Object viewType = v.getTag(VIEW_TYPE_INDEX);
                Object sectionIndex = v.getTag(SECTION_SELF_INDEX);
                if (viewType != null && (Integer) viewType == SECTION && sectionIndex != null && (Integer) sectionIndex == toSectionIndex) {
                    // indexOfChild is read before f is removed; when the source section comes
                    // earlier, the removal shifts the target header down one, so child k lands at
                    // header index + k, otherwise at header index + 1 + k. With the target header
                    // at 8, child 0 goes to 8 from an earlier section or 9 from a later one.
                    if (fromSectionIndex < toSectionIndex) {
                        to = indexOfChild(v) + toChildIndex;
                    } else {
                        to = indexOfChild(v) + 1 + toChildIndex;
                    }
                    break;
                }
            }

            removeView(f);

            addView(f, to);

            // Renumbers the remaining children of the source section and the children after the
            // moved view in the target section.
            updateSwappedViewTagCrossSection(from, to, fromSectionIndex, toSectionIndex, fromChildIndex, toChildIndex);

        }
        return true;
    }

    /**
     * After a move across sections, closes the gap in the source section, gives the moved view its
     * new section and child tags, and opens a gap for it in the target section. Each loop walks
     * forward until a section header or the end of the list, so it covers only one section's
     * trailing children.
     */
    private void updateSwappedViewTagCrossSection(int from, int to, int fromSectionIndex, int endSectionIndex, int fromChildIndex, int endChildIndex) {
        if (from == -1 || to == -1 || fromSectionIndex == -1 || endSectionIndex == -1 || fromChildIndex == -1 || endChildIndex == -1) {
            return;
        }

        // When the view moved forward, the child that followed it now sits at its old index; when
        // it moved backward, the insertion before it pushed that child to from + 1.
        int end = from;
        if (from > to) {
            end = end + 1;
        }
        View c = getChildAt(end);
        while (c != null && (Integer) c.getTag(VIEW_TYPE_INDEX) != SECTION) {
            int ori = (Integer) c.getTag(CHILD_SELF_INDEX);
            c.setTag(CHILD_SELF_INDEX, ori - 1);
            end++;
            c = getChildAt(end);
        }

        View e = getChildAt(to);
        if (e != null) {
            e.setTag(SECTION_POSITION_INDEX, endSectionIndex);
            e.setTag(CHILD_SELF_INDEX, endChildIndex);
        }

        // Children after the moved view in its new section each move up one index.
        end = to + 1;
        c = getChildAt(end);
        while (c != null && (Integer) c.getTag(VIEW_TYPE_INDEX) != SECTION) {
            int ori = (Integer) c.getTag(CHILD_SELF_INDEX);
            c.setTag(CHILD_SELF_INDEX, ori + 1);
            end++;
            c = getChildAt(end);
        }

    }

    /**
     * renumber the child index tags after a view moved inside one section
     */
    private void updateSwappedViewTagInSameSection(int from, int to) {
        // Views between the two slots shift one step toward the old slot and the moved view's
        // index changes by to - from. Moving from 5 (child 1) to 7, the views now at 5 and 6 go
        // from 2 and 3 to 1 and 2, and the view at 7 goes from 1 to 1 + 2 = 3.
        if (from == -1 || to == -1) {
            return;
        }

        if (to > from) {
            for (int j = from; j <= to; j++) {
                View c = getChildAt(j);
                if (c != null) {
                    if (j == to) {
                        int ori = (Integer) c.getTag(CHILD_SELF_INDEX);
                        c.setTag(CHILD_SELF_INDEX, to - from + ori);
                    } else {
                        int ori = (Integer) c.getTag(CHILD_SELF_INDEX);
                        c.setTag(CHILD_SELF_INDEX, ori - 1);
                    }
                }
            }
        } else {
            // Moving backward, the views now after the moved one each gain one and the moved view
            // loses from - to.
            for (int j = from; j >= to; j--) {
                View c = getChildAt(j);
                if (c != null) {
                    if (j == to) {
                        int ori = (Integer) c.getTag(CHILD_SELF_INDEX);
                        c.setTag(CHILD_SELF_INDEX, to - from + ori);
                    } else {
                        int ori = (Integer) c.getTag(CHILD_SELF_INDEX);
                        c.setTag(CHILD_SELF_INDEX, ori + 1);
                    }
                }
            }
        }
    }

    /**
     * Ends a drag or a tap. If a float view exists, it is replaced by a snapshot of the dragged
     * view at the same scale, which slides from where the float view was drawn to the view's final
     * bounds; then onStopDrag reports the final tags and all touch state is cleared.
     */
    private void onActonUp() {
        if (mFloatView != null) {
            mFloatView = null;
            mAnimatorView = onCreateView(mCurrentPosition, mFloatViewScaleFraction, 0.01f);
            if (mAnimatorView != null) {
                measureItem(mAnimatorView);
                requestLayout();
            }

            View endView = getChildAt(mCurrentPosition);
            if (mAnimatorView != null && endView != null) {

                // Same corner dispatchDraw used for the float view, so the slide starts where the
                // finger let go; these locals shadow the bounds fields, which the SwitchAnimation
                // constructor sets.
                float left = mFloatLoc.x - mPoint2ItemLeft * mFloatViewScaleFraction;
                float top = mFloatLoc.y - mPoint2ItemTop * mFloatViewScaleFraction;

                mHandler.post(new SwitchAnimation(left, top, left + mAnimatorView.getMeasuredWidth(), top + mAnimatorView.getMeasuredHeight(),
                        endView.getLeft(), endView.getTop(), endView.getRight(), endView.getBottom()));

            }
        }

        // mCurrentPosition holds a position only during a drag, set in initDrag and initSwap, so
        // onStopDrag fires only for a real drag.
        if (mCurrentPosition != -1) {
            View v = getChildAt(mCurrentPosition);
            if (v != null) {
                if (onDragListener != null) {
                    int sectionIndex = (Integer) v.getTag(SECTION_POSITION_INDEX);
                    int childIndex = (Integer) v.getTag(CHILD_SELF_INDEX);
                    onDragListener.onStopDrag(sectionIndex, childIndex);
                }
                mCurrentPosition = -1;
            }
        }

        if (isDeleteStatus) {
            isDeleteStatus = false;
        }

        if (mFloatLoc != null) {
            mFloatLoc = null;
        }

        mDownPosition = -1;

        mPoint2ItemTop = 0;

        mPoint2ItemLeft = 0;

        isInDrag = false;

        invalidate();
    }

    /**
     * The float and animator views are not children, so GridLayout never measures them; they are
     * measured here when they ask for layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mFloatView != null && mFloatView.isLayoutRequested()) {
            measureItem(mFloatView);
        }

        if (mAnimatorView != null && mAnimatorView.isLayoutRequested()) {
            measureItem(mAnimatorView);
        }
    }

    /**
     * Lays the two detached views out at the origin; dispatchDraw places them by translating the
     * canvas.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (mFloatView != null) {
            mFloatView.layout(0, 0, mFloatView.getMeasuredWidth(), mFloatView.getMeasuredHeight());
        }


        if (mAnimatorView != null) {
            mAnimatorView.layout(0, 0, mAnimatorView.getMeasuredWidth(), mAnimatorView.getMeasuredHeight());
        }
    }

    /**
     * Skips drawing the view moved by swapItem and pins its alpha at 0.01 while the snapshot
     * slides, returning true in place of the normal draw result.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more;

        if (mSwapView == null || mSwapView != child) {
            more = super.drawChild(canvas, child, drawingTime);
        } else {
            child.setAlpha(0.01f);
            more = true;
        }

        return more;
    }

    /**
     * Draws the children, then the float view with its grabbed spot under the finger, then the
     * sliding snapshot at the bounds SwitchAnimation last wrote.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mFloatView != null && mFloatLoc != null) {
            final int w = mFloatView.getMeasuredWidth();
            final int h = mFloatView.getMeasuredHeight();
            canvas.save();
            // With scale 1, a finger at (300, 200) and grab offset (40, 25) put the float view's
            // corner at (260, 175).
            canvas.translate(mFloatLoc.x - mPoint2ItemLeft * mFloatViewScaleFraction, mFloatLoc.y - mPoint2ItemTop * mFloatViewScaleFraction);
            canvas.clipRect(0, 0, w, h);
            // The float view is drawn through an offscreen layer at alpha 153 of 255, which is 60
            // percent opacity; the two restore calls match this layer and the save above it.
            canvas.saveLayerAlpha(0, 0, w, h, 153, Canvas.MATRIX_SAVE_FLAG
                    | Canvas.CLIP_SAVE_FLAG
                    | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                    | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                    | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            mFloatView.draw(canvas);
            canvas.restore();
            canvas.restore();
        }

        if (mAnimatorView != null) {
            canvas.save();
            canvas.translate(left, top);
            // Clipping to the interpolated size crops the snapshot when the slide changes its
            // width or height.
            canvas.clipRect(0, 0, right - left, bottom - top);
            mAnimatorView.draw(canvas);
            canvas.restore();
        }
    }


    /**
     * Positive layout sizes are measured exactly and anything else unspecified, so snapshots from
     * onCreateView, which carry explicit sizes, get their scaled size. An item with no layout
     * params gets GridLayout's defaults, whose wrap_content sizes lead to unspecified measuring.
     */
    private void measureItem(View item) {
        if (item != null) {
            ViewGroup.LayoutParams lp = item.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams();
                item.setLayoutParams(lp);
            }
            int wspec;
            if (lp.width > 0) {
                wspec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            } else {
                wspec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }

            int hspec;
            if (lp.height > 0) {
                hspec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                hspec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            item.measure(wspec, hspec);

        }
    }

    /**
     * create float view
     * float view is ImageView object
     *
     * @param index
     * @return float view
     */
    private View onCreateView(int index, float scaleFracion, float alpha) {
        // Copies the child at index into a bitmap through its drawing cache, scaled by
        // scaleFracion, and sets the child's alpha to alpha so the copy stands in for it. The
        // child is recorded as mPendingSwapView so the next SwitchAnimation to finish restores its
        // alpha; returns null for a negative index or no child there.
        View v = null;
        if (index >= 0) {
            v = getChildAt(index);
        }
        if (v == null) {
            return null;
        }
        mPendingSwapView = v;

        v.setPressed(false);
        v.setDrawingCacheEnabled(true);
        Bitmap mSourceBitmap = v.getDrawingCache();
        Bitmap mFloatBitmap = Bitmap.createScaledBitmap(mSourceBitmap, (int) (mSourceBitmap.getWidth() * scaleFracion),
                (int) (mSourceBitmap.getHeight() * scaleFracion), false);
        v.setDrawingCacheEnabled(false);
        v.setAlpha(alpha);
        invalidate();
        ImageView mImageView = new ImageView(getContext());
        mImageView.setBackgroundColor(Color.TRANSPARENT);
        mImageView.setPadding(0, 0, 0, 0);
        mImageView.setImageBitmap(mFloatBitmap);
        // The explicit scaled size lets measureItem measure the ImageView exactly; a 200 by 120
        // child at scale 1.2 gives 240 by 144.
        mImageView.setLayoutParams(new ViewGroup.LayoutParams((int) (v.getWidth() * scaleFracion), (int) (v.getHeight() * scaleFracion)));

        return mImageView;
    }


    /**
     * Returns the index of the last child whose hit rectangle, in this view's coordinates, holds
     * the point, searching from the end so a later child wins on overlap, or -1 if none does.
     */
    private int pointToPosition(int x, int y) {

        Rect frame = new Rect();

        final int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            child.getHitRect(frame);
            if (frame.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * delete status indicator
     */
    private void initDeleteStatus() {
        // Set for the length of a drag; onActonUp clears it.
        isDeleteStatus = true;
    }


    private void changeAppearingAlpha(float start, float end) {
        // Overwrites the start and end values of the APPEARING animator, an alpha animation by
        // default, so the next added views appear at that alpha; relies on the transition
        // installed by initTransitionAnimator.
        Animator appearing = getLayoutTransition().getAnimator(LayoutTransition.APPEARING);
        if (appearing instanceof ObjectAnimator) {
            ((ObjectAnimator) appearing).setFloatValues(start, end);
        }
    }


    private void initTransitionAnimator() {
        LayoutTransition mTransition = new LayoutTransition();
        Animator appearing = mTransition.getAnimator(LayoutTransition.APPEARING);
        appearing.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End of the APPEARING animation closes a drag swap and allows the next one;
                // mSwapView is restored here only when no SwitchAnimation is mid-slide, otherwise
                // the slide restores it.
                isInSwapItemInternal = false;
                if (mSwapView != null && !isInSwatchAnimation) {
                    mSwapView.setAlpha(1.0f);
                    mSwapView = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mTransition.setAnimator(LayoutTransition.APPEARING, appearing);
        Animator changeAppearing = mTransition.getAnimator(LayoutTransition.CHANGE_APPEARING);
        mTransition.setAnimator(LayoutTransition.CHANGE_APPEARING, changeAppearing);
        Animator disappearing = mTransition.getAnimator(LayoutTransition.DISAPPEARING);
        mTransition.setAnimator(LayoutTransition.DISAPPEARING, disappearing);

        mTransition.getAnimator(LayoutTransition.CHANGE_DISAPPEARING);
        // No sibling animation on removal; the re-insertion that follows each removal triggers
        // CHANGE_APPEARING instead.
        mTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null);
        setLayoutTransition(mTransition);

    }


    /**
     * Slides mAnimatorView linearly from start to end bounds over DEFAULT_DURATION ms by writing
     * the outer left, top, right and bottom fields and invalidating. Each run reposts itself until
     * the time is up, then snaps to the end bounds, restores the hidden views and drops the
     * snapshot.
     */
    private class SwitchAnimation implements Runnable {

        private final float startLeft;

        private final float startTop;

        private final float startRight;

        private final float startBottom;

        private final float endLeft;

        private final float endTop;

        private final float endRight;

        private final float endBottom;

        private float deltaLeft;

        private float deltaTop;

        private float deltaRight;

        private float deltaBottom;

        private long startTime = 0;

        public SwitchAnimation(float startLeft, float startTop, float startRight, float startBottom,
                               float endLeft, float endTop, float endRight, float endBottom) {
            this.startLeft = startLeft;
            this.startTop = startTop;
            this.startRight = startRight;
            this.startBottom = startBottom;
            this.endLeft = endLeft;
            this.endTop = endTop;
            this.endRight = endRight;
            this.endBottom = endBottom;
            deltaLeft = endLeft - startLeft;
            deltaTop = endTop - startTop;
            deltaRight = endRight - startRight;
            deltaBottom = endBottom - startBottom;
            // Sets the shared draw bounds at once so the next draw already uses the start
            // position.
            left = startLeft;
            top = startTop;
            right = startRight;
            bottom = startBottom;
            startTime = SystemClock.currentThreadTimeMillis();
        }

        @Override
        public void run() {
            long elapsed = SystemClock.currentThreadTimeMillis() - startTime;
            if (elapsed >= DEFAULT_DURATION) {
                left = endLeft;
                top = endTop;
                right = endRight;
                bottom = endBottom;

                if (mPendingSwapView != null) {
                    mPendingSwapView.setAlpha(1.0f);
                    mPendingSwapView = null;
                }

                // mSwapView stays hidden while a drag swap's APPEARING animation is pending; that
                // animation's end listener restores it.
                if (mSwapView != null && !isInSwapItemInternal) {
                    mSwapView.setAlpha(1.0f);
                    mSwapView = null;
                }
                isInSwatchAnimation = false;
                swapAnimation = null;
                mAnimatorView = null;
            } else {
                isInSwatchAnimation = true;
                // Linear progress; with start left 100, end left 220 and 30 of 60 ms elapsed,
                // scale is 0.5 and left is 160.
                float scale = elapsed * 1.0f / DEFAULT_DURATION;
                left = startLeft + deltaLeft * scale;
                top = startTop + deltaTop * scale;
                right = startRight + deltaRight * scale;
                bottom = startBottom + deltaBottom * scale;
                mHandler.post(this);
            }

            invalidate();
        }
    }

}
