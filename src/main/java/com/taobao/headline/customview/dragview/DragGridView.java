/*
 * Grid of reorderable entries: a long press on a deletable cell enters edit mode and lifts a
 * scaled, translucent copy into a separate window that follows the finger. Crossing another
 * deletable cell moves the entry there in the DragAdapter, and a pre-draw listener animates
 * displaced cells once the new order is laid out. Release or cancel restores the placeholder and
 * removes the copy. Later presses in edit mode start a drag from onInterceptTouchEvent, whose
 * stored touch-down coordinates createDragImage reads; mIsMoving, set by ReorderAnimatorListener,
 * blocks moves during an animation.
 */
package com.taobao.headline.customview.dragview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.taobao.headline.R;

import java.util.ArrayList;
import java.util.List;

public class DragGridView extends GridView implements AdapterView.OnItemLongClickListener {
    private static final String TAG = "DragGridView";
    private static final float sDragScale = 1.1f;

    /**
     * 是否处于编辑状态
     */
    private boolean mIsEditState;
    /**
     * True while a reorder animation runs; checked before every call to onMove.
     */
    boolean mIsMoving;
    private DragAdapter mDragAdapter;

    private WindowManager mWindowManager;
    private View mDragImageView;
    private WindowManager.LayoutParams mWindowParams;
    /**
     * Raw screen coordinates of the last touch-down, used to place the floating window, which is
     * positioned in screen space rather than in this view.
     */
    private int mWindowX;
    private int mWindowY;
    private int mDownX;
    private int mDownY;

    /**
     * 屏幕震动器
     */
    private Vibrator mVibrator;
    private Rect mTouchFrame;

    /**
     * DragView然 Item 联动
     */
    public int mDragPosition;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    /**
     * Offset from the finger to the top-left of the scaled copy, fixed at drag start so the copy
     * keeps its place under the finger.
     */
    private int mPoint2ItemLeft;
    private int mPoint2ItemTop;
    private int mNumColumns;
    private OnEditStateChange mOnEditStateChange;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        setOnItemLongClickListener(this);
    }

    public void setOnEditStateChange(OnEditStateChange editStateChange) {
        this.mOnEditStateChange = editStateChange;
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        super.setHorizontalSpacing(horizontalSpacing);
        mHorizontalSpacing = horizontalSpacing;
    }

    @Override
    public void setVerticalSpacing(int verticalSpacing) {
        super.setVerticalSpacing(verticalSpacing);
        mVerticalSpacing = verticalSpacing;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mNumColumns = numColumns;
    }

    public boolean isEditState() {
        return mIsEditState;
    }

    public void setEditState(boolean editState) {
        mIsEditState = editState;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter is rejected with IllegalStateException, since the drag logic calls
        // methods only DragAdapter has.
        if (!(adapter instanceof DragAdapter)) {
            throw new IllegalStateException("the adapter must be extends DragAdapter");
        }
        mDragAdapter = (DragAdapter) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height far larger than any screen lets the grid lay out and report every row,
        // leaving scrolling to an enclosing container; shifting right by two keeps the size within
        // the bits MeasureSpec reserves for it.
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = (int) ev.getX();
            mDownY = (int) ev.getY();
            mWindowX = (int) ev.getRawX();
            mWindowY = (int) ev.getRawY();

            // In edit mode a press starts dragging at once, without a long press; a press on a
            // visible cancel icon is left to that icon's click listener.
            if (mIsEditState) {
                int position = pointToPosition(mDownX, mDownY);
                if (position >= 0 && mDragAdapter.canDelete(position)) {
                    View item = getChildAt(position - getFirstVisiblePosition());
                    if (!pointToCancelItem(item, mDownX - item.getLeft(), mDownY - item.getTop())) {
                        mDragPosition = position;
                        createDragImage(item);
                        item.setVisibility(INVISIBLE);
                        mDragAdapter.setHoldPosition(position);
                        // Keeps ancestors such as an outer scroll view from intercepting the
                        // gesture, so moves reach onTouchEvent, which lifts this on up or cancel.
                        requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * getHitRect gives the icon's bounds in its parent's coordinates, which match the item-local
     * point only when the icon is a direct child of the item; a hidden or absent icon never counts
     * as hit.
     */
    private boolean pointToCancelItem(View view, int itemX, int itemY) {
        View cancel = view.findViewById(R.id.cancel_item);
        if (cancel != null && cancel.getVisibility() == VISIBLE) {
            if (mTouchFrame == null) {
                mTouchFrame = new Rect();
            }
            cancel.getHitRect(mTouchFrame);
            if (mTouchFrame.contains(itemX, itemY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handle = false;
        // Takes the event only while the floating copy exists; otherwise normal GridView handling
        // such as scrolling and clicks applies.
        if (mDragImageView != null && INVALID_POSITION != mDragPosition) {
            int y = (int) ev.getY();
            int x = (int) ev.getX();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    onDragItem((int) ev.getRawX(), (int) ev.getRawY());
                    // 不能同时存在 move 和 reorder 的动画
                    if (!mIsMoving) {
                        onMove(x, y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancel is handled like a release, so neither the placeholder nor the
                    // floating window is left behind.
                    onDrop();
                    requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
            handle = true;
        }
        return handle || super.onTouchEvent(ev);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Fixed entries cannot be dragged, and returning false leaves the long press unconsumed.
        if (!mDragAdapter.canDelete(position)) {
            return false;
        }
        // Only the first long press enters edit mode; after that drags start from
        // onInterceptTouchEvent, so a long press returns false.
        if (!mIsEditState) {
            mIsEditState = true;
            mVibrator.vibrate(50);
            // 初始化拖动器
            createDragImage(view);
            mDragPosition = position;
            mDragAdapter.setEditState(true);
            mDragAdapter.setHoldPosition(position);
            mDragAdapter.notifyDataSetChanged();
            requestDisallowInterceptTouchEvent(true);
            if (mOnEditStateChange != null) {
                mOnEditStateChange.onStateChange(true);
            }
            return true;
        }
        return false;
    }

    private void createDragImage(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // Grab offset from the scaled copy's corner: the copy grows by width * 0.1, half on each
        // side, so for a 200-px cell touched 50 px from its left the offset is 50 + 10 = 60, and
        // the 220-px copy is placed at rawX - 60.
        mPoint2ItemLeft = (int) (mDownX - view.getLeft() + width * (sDragScale - 1) * 0.5f);
        mPoint2ItemTop = (int) (mDownY - view.getTop() + height * (sDragScale - 1) * 0.5f);
        /**
         * ItemView 缓存
         */
        view.setDrawingCacheEnabled(true);
        // The cache bitmap is copied before destroyDrawingCache releases it, so the floating view
        // keeps a valid image.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        // 释放掉缓存
        view.destroyDrawingCache();

        if (mWindowParams == null) {
            mWindowParams = new WindowManager.LayoutParams();
            mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
            mWindowParams.alpha = 0.6f;
            mWindowParams.format = PixelFormat.TRANSLUCENT;
            mWindowParams.windowAnimations = 0;
            // Not touchable, so the floating copy never takes the touch stream away from the grid
            // beneath it.
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        mWindowParams.x = mWindowX - mPoint2ItemLeft;
        mWindowParams.y = mWindowY - mPoint2ItemTop;
        mWindowParams.width = (int) (width * sDragScale);
        mWindowParams.height = (int) (height * sDragScale);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        mWindowManager.addView(imageView, mWindowParams);
        mDragImageView = imageView;
    }

    private void onDragItem(int moveX, int moveY) {
        if (mDragImageView != null) {
            mWindowParams.x = moveX - mPoint2ItemLeft;
            mWindowParams.y = moveY - mPoint2ItemTop;
            mWindowManager.updateViewLayout(mDragImageView, mWindowParams);
        }
    }

    private void onDrop() {
        // Clearing the hold position and refreshing shows the dropped entry in its final cell
        // before the copy disappears; edit mode stays on.
        mDragAdapter.setHoldPosition(INVALID_POSITION);
        mDragAdapter.notifyDataSetChanged();
        removeDragImage();
    }

    private void removeDragImage() {
        if (mDragImageView != null) {
            mWindowManager.removeView(mDragImageView);
            mDragImageView = null;
        }
    }

    public void onMove(int x, int y) {
        int position = pointToPosition(x, y);
        int moveIndex = mDragPosition;
        // pointToPosition yields INVALID_POSITION over gaps or outside the cells, which canDelete
        // rejects, so the entry moves only onto another deletable cell. Dragging from 2 onto 5
        // moves the entry to 5, the hold follows it, and entries 3 to 5 shift back to 2 to 4.
        if (mDragAdapter.canDelete(position) && position != moveIndex) {
            mDragPosition = position;
            mDragAdapter.setHoldPosition(position);
            mDragAdapter.exchange(moveIndex, position);
            mDragAdapter.notifyDataSetChanged();
            final ViewTreeObserver observer = getViewTreeObserver();
            // moveIndex keeps the old index because mDragPosition was already overwritten; the
            // animation waits for the first frame laid out in the new order.
            observer.addOnPreDrawListener(new DragGridPreDrawListener(this, observer, moveIndex, position));
        }
    }

    /**
     * Registered before the refresh, the listener still fires only at the next frame, after
     * layout; newPosition, the new count, equals the old index of the last entry, so a removed
     * last entry queues no animation.
     */
    public void removeItemWithAnim(int removePosition) {
        if (mDragAdapter.removeItem(removePosition)) {
            int newPosition = mDragAdapter.getCount();
            if (newPosition > removePosition) {
                final ViewTreeObserver observer = getViewTreeObserver();
                observer.addOnPreDrawListener(new RemoveItemPreDrawListener(this, observer, removePosition, newPosition));
            }
            mDragAdapter.notifyDataSetChanged();
        }
    }

    void animateReorder(int from, int to) {
        int firstVisiblePosition = getFirstVisiblePosition();
        View firstItemView = getChildAt(firstVisiblePosition);
        int deltaX = firstItemView.getWidth() + mHorizontalSpacing;
        int deltaY = firstItemView.getHeight() + mVerticalSpacing;
        // Distance from the last column back to the first, used when an entry wraps between rows;
        // with 4 columns it is 3 * deltaX.
        int fullOffsetX = deltaX * (mNumColumns - 1);

        int moveSize = Math.abs(from - to);
        List<Animator> animators = new ArrayList<>(moveSize);
        int start;
        int end;
        if (to > from) {
            // Forward move: cells from..to-1 now hold entries that sat one slot later, so each
            // starts at that old slot and eases to zero; a row-ending cell such as index 3 of 4
            // columns got its entry from the next row's first column.
            for (start = from, end = to; start < end; start++) {
                View child = getChildAt(start - firstVisiblePosition);
                if (child == null) {
                    continue;
                }
                if ((start + 1) % mNumColumns == 0) {
                    animators.add(createAnimator(child, -fullOffsetX, 0, deltaY, 0));
                } else {
                    animators.add(createAnimator(child, deltaX, 0, 0, 0));
                }
            }
        } else {
            // Backward move: each entry came from one slot earlier, which for a first-column cell
            // is the last column of the row above, hence fullOffsetX right and deltaY up.
            for (start = from, end = to; start > end; start--) {
                View child = getChildAt(start - firstVisiblePosition);
                if (child == null) {
                    continue;
                }
                if (start % mNumColumns == 0) {
                    animators.add(createAnimator(child, fullOffsetX, 0, -deltaY, 0));
                } else {
                    animators.add(createAnimator(child, -deltaX, 0, 0, 0));
                }
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(300);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new ReorderAnimatorListener(this));
        set.start();
    }

    /**
     * Animates translation from the given offset to the end value, 0 in every call here, so a view
     * already laid out in its new slot seems to glide in from its old one.
     */
    private ObjectAnimator createAnimator(View target,
                                          float startX, float endX,
                                          float startY, float endY) {
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", startX, endX);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", startY, endY);
        return ObjectAnimator.ofPropertyValuesHolder(target, translationX, translationY);
    }

    public interface OnEditStateChange {
        void onStateChange(boolean isEdit);
    }
}
