/*
 * Lets the user long-press an item to enter edit mode and drag it to a new slot in the grid. A
 * translucent, slightly enlarged bitmap of the item floats in its own window and follows the
 * finger, while the adapter's hold position keeps the real cell hidden. onItemLongClick, or a
 * touch-down in edit mode caught by onInterceptTouchEvent, starts a drag. onTouchEvent then moves
 * the floating image, swaps data through onMove whenever the finger crosses another allowed cell,
 * and ends everything in onDrop. Each data change is followed by a pre-draw slide animation in
 * animateReorder, and the shared flag mIsMoving blocks further swaps until it finishes.
 */
package com.taobao.android.headline.home.ui.dragview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

import com.taobao.android.headline.home.R;

import java.util.ArrayList;
import java.util.List;

public class DragGridView extends GridView implements AdapterView.OnItemLongClickListener {

    private static final String TAG = DragGridView.class.getSimpleName();

    private Vibrator mVibrator;
    private WindowManager mWindowManager;
    /**
     * Layout params of the floating drag window. They are built once in createDragImage and then
     * reused, with only position and size rewritten for each drag.
     */
    private WindowManager.LayoutParams mWindowParams;
    // 即正在拖拽的item在数据集合中的位置
    public int mDragPosition;
    // 点击的位置相对屏幕的位置
    private int mWindowX, mWindowY;
    // 点击的位置相对当前item左上角的位置距离-
    private int mPoint2ItemLeft, mPoint2ItemTop;
    // 随着手指拖动的可见的动画view
    private View mDragImageView;

    private int mNumColumns;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    /**
     * Touch-down point in this view's coordinates. It is used for hit-testing and for the
     * finger-to-item offset in createDragImage.
     */
    private int mDownX;
    private int mDownY;

    private DragAdapter mDragAdapter;
    /**
     * Set by a long press or by setEditState. Only while it is true does a plain touch-down start
     * a drag; the shown code clears it only through setEditState(false).
     */
    private boolean mIsEditState;
    /**
     * The floating image is drawn 10% larger than the cell it copies.
     */
    private static final float sDragScale = 1.1f;

    /**
     * Reused for each cancel-button hit test so no Rect is allocated per touch.
     */
    private Rect mTouchFrame;

    // 是否正在执行动画
    boolean mIsMoving;

    public interface OnEditStateChange {
        void onStateChange(boolean editMode);
    }

    private OnEditStateChange mOnEditStateChange;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The grid listens to its own long presses; that is how edit mode is entered.
        setOnItemLongClickListener(this);

    }

    public void setOnEditStateChange(OnEditStateChange onEditStateChange) {
        this.mOnEditStateChange = onEditStateChange;
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        super.setHorizontalSpacing(horizontalSpacing);
        // Cached because animateReorder needs the spacing to work out the distance between
        // neighbouring cells.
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
        // Cached because animateReorder needs the column count to tell row-end cells from the
        // others.
        mNumColumns = numColumns;
    }

    public boolean isEditState() {
        return mIsEditState;
    }

    public void setEditState(boolean state) {
        this.mIsEditState = state;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter, including null (instanceof is false for null), throws, because every
        // drag step calls DragAdapter methods.
        if (adapter instanceof DragAdapter) {
            mDragAdapter = (DragAdapter) adapter;
            super.setAdapter(adapter);
        } else {
            throw new IllegalStateException("the adapter must be extends DragAdapter");
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height spec is AT_MOST with a size that fits in the 30 bits below the mode bits, so
        // GridView measures every row and takes its full content height instead of scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down coordinates are stored on every touch, edit mode or not, since a later long press
        // reads them in createDragImage.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = (int) ev.getX();
            mDownY = (int) ev.getY();
            mWindowX = (int) ev.getRawX();
            mWindowY = (int) ev.getRawY();

            // Outside edit mode no drag starts here; only a long press can begin one.
            if (!mIsEditState) {

                return super.onInterceptTouchEvent(ev);
            }

            int position = pointToPosition(mDownX, mDownY);
            // Dragging starts only on a cell the adapter allows and only if the touch misses that
            // cell's cancel button, so a tap on the button is not taken as a drag.
            if (position >= 0 && mDragAdapter.canDelete(position)) {
                View view = getChildAt(position - getFirstVisiblePosition());
                if (!pointToCancelItem(view, mDownX - view.getLeft(), mDownY - view.getTop())) {
                    mDragPosition = position;
                    createDragImage(view);
                    // The real cell is hidden and the adapter is told to hold this position, so
                    // the floating image stands in for it.
                    view.setVisibility(View.INVISIBLE);
                    mDragAdapter.setHoldPosition(position);
                    // Stops ancestors such as an enclosing scroll view from taking over the
                    // gesture mid-drag.
                    requestDisallowInterceptTouchEvent(true);
                }

            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * x and y are relative to child. getHitRect gives the button's bounds in its parent's
     * coordinates, which here are the child's. Returns true only if the cancel_item view is
     * visible and contains the point.
     */
    private boolean pointToCancelItem(View child, int x, int y) {
        View cancel = child.findViewById(R.id.cancel_item);
        if (cancel != null && cancel.getVisibility() == VISIBLE) {
            if (mTouchFrame == null) {
                mTouchFrame = new Rect();
            }
            cancel.getHitRect(mTouchFrame);
            if (mTouchFrame.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The drag path runs only while a floating image exists; any other gesture gets normal
        // GridView handling.
        if (mDragImageView == null || -1 == mDragPosition) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        boolean intercept = true;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both finish the drag, and ancestors may intercept again
                // afterwards.
                onDrop();
                requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the floating window is placed in screen
                // space, not in grid space.
                onDragItem((int) ev.getRawX(), (int) ev.getRawY());
                if (!mIsMoving) {
                    // 执行动画时不处理move事件
                    onMove(x, y);
                }
                break;
            default:
                break;
        }

        // Every event of an active drag is consumed.
        return intercept;
    }

    /**
     * 触发长按事件，处理拖拽效果
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a cell the adapter allows, and only when not already editing, starts edit mode.
        // Returning true consumes the long press so no item click follows.
        if (mDragAdapter.canDelete(position) && !mIsEditState) {
            mIsEditState = true;
            mVibrator.vibrate(50);
            createDragImage(view);
            mDragPosition = position;
            mDragAdapter.setEditState(true);           
            mDragAdapter.setHoldPosition(position);
            // Rebinds all cells so they show edit state and hide the held one.
            mDragAdapter.notifyDataSetChanged();
            requestDisallowInterceptTouchEvent(true);
            if(mOnEditStateChange!=null){
                mOnEditStateChange.onStateChange(true);
            }
            return true;
        }

        return false;
    }

    /**
     * 创建拖动的镜像
     */
    private void createDragImage(View view) {
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        // Finger offset inside the enlarged image. Example: a 200 px wide cell touched 50 px from
        // its left gives 50 + 200 × 0.1 × 0.5 = 60. The 220 px image then starts 10 px left of the
        // cell, so it grows evenly on both sides.
        mPoint2ItemLeft = (int) (mDownX - view.getLeft() + viewWidth * (sDragScale - 1) * 0.5f);
        mPoint2ItemTop = (int) (mDownY - view.getTop() + viewHeight * (sDragScale - 1) * 0.5f);

        // The bitmap is taken from the drawing cache before that cache is destroyed.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.destroyDrawingCache();

        if (mWindowParams == null) {
            mWindowParams = new WindowManager.LayoutParams();
            mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
            mWindowParams.alpha = 0.6f;
            mWindowParams.format = PixelFormat.TRANSLUCENT;
            mWindowParams.windowAnimations = 0;
            // A window that is neither touchable nor focusable lets every touch fall through to
            // the grid, which keeps receiving the drag. FLAG_LAYOUT_IN_SCREEN makes x and y screen
            // positions.
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        // Placed so the finger sits at the offset computed above.
        mWindowParams.x = mWindowX - mPoint2ItemLeft;
        mWindowParams.y = mWindowY - mPoint2ItemTop;
        mWindowParams.width = (int) (viewWidth * sDragScale);
        mWindowParams.height = (int) (viewHeight * sDragScale);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        mWindowManager.addView(imageView, mWindowParams);
        mDragImageView = imageView;

    }

    /**
     * 刷新拖动时候的效果
     */
    private void onDragItem(int x, int y) {
        if (mDragImageView != null) {
            // Keeps the same finger offset while moving. Each call relayouts the window.
            mWindowParams.x = x - mPoint2ItemLeft;
            mWindowParams.y = y - mPoint2ItemTop;
            mWindowManager.updateViewLayout(mDragImageView, mWindowParams);
        }
    }

    /**
     * 放下item后的处理
     */
    private void onDrop() {
        // -1 clears the hold, so the adapter shows every cell again once notified.
        mDragAdapter.setHoldPosition(-1);
        mDragAdapter.notifyDataSetChanged();
        // Edit mode stays on after a drop; only the floating image goes away.
        removeDragImage();
    }

    /**
     * 移除镜像
     */
    private void removeDragImage() {
        if (mDragImageView != null) {
            mWindowManager.removeView(mDragImageView);
            mDragImageView = null;
        }
    }

    /**
     * 拖动到新的位置时交换item，并在下一次绘制前执行移动动画
     */
    public void onMove(int x, int y) {
        // pointToPosition returns -1 when the point is over no cell; whether a swap then happens
        // rests on canDelete.
        int mobilePosition = pointToPosition(x, y);
        int dragPosition = mDragPosition;
        if (mDragAdapter.canDelete(mobilePosition) && mobilePosition != dragPosition) {
            // The drag now belongs to the target slot, and that slot becomes the hidden one.
            mDragPosition = mobilePosition;
            mDragAdapter.setHoldPosition(mobilePosition);
            mDragAdapter.exchange(dragPosition, mobilePosition);
            mDragAdapter.notifyDataSetChanged();
            final ViewTreeObserver observer = getViewTreeObserver();
            final int oldPosition = dragPosition;
            final int newPosition = mobilePosition;
            // Runs once after the rebinding layout and before its first draw, so the cells already
            // sit in their new slots when animateReorder offsets them back.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    observer.removeOnPreDrawListener(this);
                    animateReorder(oldPosition, newPosition);
                    // Returning true lets this frame draw.
                    return true;
                }
            });
        }
    }

    public void removeItemWithAnim(final int position) {
        if (mDragAdapter.removeItem(position)) {
            // Count after removal. Cells from position to the end shift back one slot. Example:
            // removing index 3 of 8 gives 7, so cells 3 to 6 animate; removing the last item
            // animates nothing.
            final int newPosition = mDragAdapter.getCount();
            if (newPosition > position) {
                final ViewTreeObserver observer = getViewTreeObserver();
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        observer.removeOnPreDrawListener(this);
                        animateReorder(position, newPosition);
                        return true;
                    }
                });
            }
            // Notified after the listener is added, so the listener is already registered when the
            // resulting layout draws.
            mDragAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 滑动动画
     */
    void animateReorder(int oldPosition, int newPosition) {
        int firstChildPosition = getFirstVisiblePosition();

        // Item size is read from one child, which assumes every cell has the same size.
        View firstChildView = getChildAt(firstChildPosition);
        int itemWidth = firstChildView.getWidth();
        int itemHeight = firstChildView.getHeight();
        int deltaWidth = itemWidth + mHorizontalSpacing;
        int deltaHeight = itemHeight + mVerticalSpacing;

        int divider = mNumColumns;
        // Horizontal distance from the first column to the last column.
        int horizontalTranslate = deltaWidth * (divider - 1);
        int verticalTranslate = deltaHeight;

        // One animator per cell between the two positions.
        List<Animator> resultList = new ArrayList<Animator>(Math.abs(oldPosition - newPosition));

        // Moving forward: each cell in old up to new-1 starts one slot further along and slides
        // back into place.
        if (newPosition > oldPosition) {
            for (int position = oldPosition; position < newPosition; position++) {
                View view = getChildAt(position - firstChildPosition);
                if (view == null) {
                    continue;
                }

                // A cell in the last column came from the first column of the next row. With 4
                // columns, position 3 starts 3 cells to the left and one row down.
                if ((position + 1) % divider == 0) {
                    resultList.add(createAnimator(view, -horizontalTranslate, 0, verticalTranslate,
                            0));
                } else {
                    resultList.add(createAnimator(view, deltaWidth, 0, 0, 0));
                }
            }
        } else {
            // Moving backward: each cell in old down to new+1 starts one slot earlier and slides
            // forward.
            for (int position = oldPosition; position > newPosition; position--) {

                View view = getChildAt(position - firstChildPosition);
                if (view == null) {
                    continue;
                }
                // A cell in the first column came from the last column of the row above, so it
                // starts to the right and one row up.
                if (position % divider == 0) {
                    resultList.add(createAnimator(view, horizontalTranslate, 0, -verticalTranslate,
                            0));
                } else {
                    resultList.add(createAnimator(view, -deltaWidth, 0, 0, 0));
                }
            }
        }

        AnimatorSet resultSet = new AnimatorSet();
        resultSet.playTogether(resultList);
        resultSet.setDuration(300);
        resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // mIsMoving blocks onMove for the whole 300 ms, so a swap cannot start while cells are
        // still sliding.
        resultSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsMoving = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsMoving = false;
            }
        });
        resultSet.start();
    }

    /**
     * Animates translationX and translationY from the given offsets to the given end values; all
     * callers end at 0, the cell's laid-out place.
     */
    private ObjectAnimator createAnimator(View target, float valueXFrom, float valueXTo,
            float valueYFrom, float valueYTo) {
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX",
                valueXFrom, valueXTo);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY",
                valueYFrom, valueYTo);
        return ObjectAnimator.ofPropertyValuesHolder(target, translationX, translationY);
    }

}
