/*
 * Vertical LinearLayout that renders a list of Comment objects as stacked floor rows inflated from
 * sc_comment_item_sub_floor, reusing child views across calls. setComments hides every child, then
 * shows or inflates one row per comment, binds it through updataItemView and wires the click
 * listeners. layoutChildren then insets the rows so that higher rows are narrower. A shared
 * MyLinkMovementMethod routes taps on clickable spans in the row text and shows a pressed
 * background while a span is held. XML attributes can override the ladder depth, margin step and
 * bound drawable.
 */
package com.taobao.android.headline.comment.ui.floor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.UpdateAppearance;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.headline.comment.R;
import com.taobao.android.headline.comment.util.ExpressionUtil;
import com.taobao.android.headline.commentsend.mtop.Comment;

import java.util.List;

/***
 * 楼层堆叠view
 *
 */
public class FloorLayout extends LinearLayout{
    /**
     * Used as the fallback in obtainStyledAttributes only after hasValue has confirmed that an
     * attribute value exists.
     */
    public static final int DEFAULT_FLOOR_MARGIN = 5;
    private final static int DEFAULT_FLOOR_Ladder = 4;

    public static final int ITEM_TYPE_IMAGE = 1;

    public static final int ITEM_TYPE_GOODS = 2;

    private int mFloorLadder = DEFAULT_FLOOR_Ladder;

    private int mFloorMargin = DEFAULT_FLOOR_MARGIN;

    private DisplayMetrics metrics;

    private LayoutInflater mInflater;

    private Context mContext;

    private Drawable mBoundDrawable;

    private OnItemClickListener mOnItemClickListener;

    private OnItemLongClickListener mOnItemLongClickListener;

    public FloorLayout(Context context) {
        this(context, null);
    }

    public FloorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * init runs before obtainStyledAttributes, so XML attributes override the 5dp margin and
     * default drawable that init sets.
     */
    public FloorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
        obtainStyledAttributes(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public OnItemLongClickListener getOnItemLongClickListener() {
        return this.mOnItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * The frames are painted before super.dispatchDraw, so row content is drawn over them; only
     * the leading run of visible children gets a frame.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int childCount = getVisiblityViewCount();
        if (childCount > 0 && mBoundDrawable != null) {
            for (int i = childCount - 1; i >= 0; i--) {
                View view = getChildAt(i);
                mBoundDrawable.setBounds(view.getLeft(), view.getLeft(), view.getRight(),
                        view.getBottom());
                mBoundDrawable.draw(canvas);
            }
        }
        super.dispatchDraw(canvas);
    }

    private void init() {
        setOrientation(VERTICAL);
        mInflater = LayoutInflater.from(mContext);
        metrics = mContext.getResources().getDisplayMetrics();
        mBoundDrawable = mContext.getResources().getDrawable(R.drawable.sc_floor_bound);
        // Converts 5dp to pixels with truncation; at density 2 this gives 10 px.
        mFloorMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
    }

    /**
     * floorLadder is always read, falling back to 4. The margin and drawable change only when
     * their attributes are present, so init's values otherwise stand. The TypedArray is recycled
     * in finally even if a read throws.
     */
    private void obtainStyledAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray mTypedArray = null;
            try {
                mTypedArray = context.obtainStyledAttributes(attrs,
                        R.styleable.FloorLayout);
                mFloorLadder = mTypedArray.getInteger(
                        R.styleable.FloorLayout_floorLadder, DEFAULT_FLOOR_Ladder);

                if (mTypedArray.hasValue(R.styleable.FloorLayout_floorMargin)) {
                    mFloorMargin = mTypedArray.getDimensionPixelSize(
                            R.styleable.FloorLayout_floorMargin, DEFAULT_FLOOR_MARGIN);
                }

                if (mTypedArray.hasValue(R.styleable.FloorLayout_boundDrawable)) {
                    mBoundDrawable = mTypedArray.getDrawable(R.styleable.FloorLayout_boundDrawable);
                }
            } finally {
                if (mTypedArray != null) {
                    mTypedArray.recycle();
                }
            }
        }
    }

    /**
     * A null list hides the whole layout. An empty list keeps it visible with every row hidden.
     * Example: with 5 existing children and 3 comments, rows 0 to 2 are shown and rebound, rows 3
     * and 4 stay GONE, and layoutChildren insets 3 rows.
     */
    public void setComments(List<Comment> comments){
        if(comments == null){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
            int childCounts = getChildCount();
            for(int i=0; i<childCounts; i++) {
                getChildAt(i).setVisibility(GONE);
            }
            int commentCount = comments.size();
            for (int i = 0; i< commentCount; i++) {
                View itemView = getChildAt(i);
                if(itemView == null){
                    // Inflated with no parent, so the layout params come from addView below.
                    itemView = mInflater.inflate(R.layout.sc_comment_item_sub_floor,null);
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    addView(itemView,layoutParams);
                }else{
                    itemView.setVisibility(VISIBLE);
                }
                updataItemView(itemView,comments.get(i),i);
                // Final copies for the listeners; the listeners are replaced on every call, so the
                // position reported is always the latest binding.
                final View tempView = itemView;
                final int position = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mOnItemClickListener != null){
                            mOnItemClickListener.onItemClick(tempView,position);
                        }
                    }
                });
                // Without a listener this returns false, so the long press is not consumed.
                itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnItemLongClickListener != null) {
                            return mOnItemLongClickListener.onItemLongClick(tempView,position);
                        } else {
                            return false;
                        }
                    }
                });
            }
            layoutChildren();
        }
    }

    private void updataItemView(final View view, final Comment comment, final int position) {
        TextView mTextName = (TextView) view.findViewById(R.id.tf_comment_floor_name);
        TextView mTextFloor = (TextView) view.findViewById(R.id.tf_comment_floor);
        final TextView mTextContent = (TextView) view.findViewById(R.id.tf_comment_content);

        // Removes the shared highlight span that MyLinkMovementMethod adds on ACTION_DOWN, so the
        // pressed background does not stay after a long press, then delegates with the row view
        // and position.
        mTextContent.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Spannable mSpannable = (Spannable)mTextContent.getText();
                BackgroundColorSpan bgSpan = MyLinkMovementMethod.getInstance().getBackgroundColorSpan();
                mSpannable.removeSpan(bgSpan);
                if (mOnItemLongClickListener != null) {
                    return mOnItemLongClickListener.onItemLongClick(view,position);
                } else {
                    return false;
                }
            }
        });

        // The number shown is the comment's inner floor, not the row index.
        mTextFloor.setText(String.valueOf(comment.getInnerFloor()));//楼层

        // Status 1 puts the comment's content in the name field in the sc_floor_delete_color color
        // and hides the body. Any other status shows the nickname and the parsed content.
        if (comment.getStatus() == 1) {
            mTextName.setText(comment.getContent());
            mTextName.setTextColor(getResources().getColor(R.color.sc_floor_delete_color));
            mTextContent.setVisibility(GONE);
        } else {
            mTextName.setText(comment.getCommenterNick());
            mTextName.setTextColor(getResources().getColor(R.color.sc_floor_link_color));
            mTextContent.setVisibility(VISIBLE);

            SpannableString mContentSpannable = parseExpressions(comment.getContent());
            // One clickable span covers the whole body, so a tap anywhere on the text triggers the
            // item click through the movement method. updateDrawState skips super, so the text
            // keeps its normal color and gets no underline.
            mContentSpannable.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(View widget) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view,position);
                    }
                }
            },0,mContentSpannable.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextContent.setText(mContentSpannable);

            // The type label is appended as its own clickable span with an empty onClick: taps on
            // it are consumed without reaching the item listener. For types other than image or
            // goods the label is empty and nothing visible is added.
            String mTypeString = getTypeString(comment.getType());
            SpannableString spannableString = new SpannableString(mTypeString);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(mContext.getResources().getColor(R.color.sc_floor_content_color_selector));
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(View widget) {
                }
            },0,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextContent.append(spannableString);
            // A highlight color of 0 turns off the default selection tint. setMovementMethod makes
            // the TextView focusable, so focus is switched off again afterwards.
            mTextContent.setHighlightColor(0);
            mTextContent.setMovementMethod(MyLinkMovementMethod.getInstance());
            mTextContent.setFocusable(false);
        }
    }

    /**
     * Same inset rule as FloorLayoutHost: with 2 visible rows and a 10 px step, row 0 gets 10 px
     * on each side and a 10 px top margin, and row 1 gets 0. Params are rebuilt each call, so
     * nothing accumulates.
     */
    public void layoutChildren() {
        int childCount = getVisiblityViewCount();
        for (int i = 0; i < childCount ; i ++) {
            View childView = getChildAt(i);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            int margin = Math.min(childCount - i - 1, mFloorLadder) * mFloorMargin;
            layoutParams.rightMargin = margin;
            layoutParams.leftMargin = margin;
            if (i==0) {
                layoutParams.topMargin = margin;
            }
            childView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Counts the leading run of visible children only; setComments shows rows from index 0, so
     * this matches the comment count.
     */
    public int getVisiblityViewCount() {
        int visibleCount = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int visible = childView.getVisibility();
            if (visible == View.GONE || visible == View.INVISIBLE) {
                break;
            }else {
                visibleCount++;
            }
        }
        return visibleCount;
    }

    /**
     * The leading space separates the label from the content; each label joins an icon string
     * resource with fixed text.
     */
    private String getTypeString(int type){
        if (type == ITEM_TYPE_IMAGE) {
            return " " + mContext.getResources().getString(R.string.uik_icon_pic) + "查看图片";
        }else if (type == ITEM_TYPE_GOODS) {
            return " " + mContext.getResources().getString(R.string.uik_icon_present) + "查看宝贝";
        }else {
            return "";
        }
    }

    /**
     * Null or empty text returns an empty SpannableString without calling ExpressionUtil; other
     * text goes through its cached conversion.
     */
    protected SpannableString parseExpressions(String txt) {
        if (TextUtils.isEmpty(txt)) {
            return new SpannableString("");
        }
        return ExpressionUtil.getExpressionStringWithCache(mContext,txt);
    }

    /**
     * A lazily created single instance and one static highlight span are shared by every row's
     * content TextView.
     */
    static class MyLinkMovementMethod extends LinkMovementMethod{
        private static MyLinkMovementMethod mInstance;
        /**
         * Alpha 0, so the pressed background adds no visible color.
         */
        private static BackgroundColorSpan mBgColorSpan = new BackgroundColorSpan(Color
                .parseColor("#00000000"));
        public static MyLinkMovementMethod getInstance(){
            if(mInstance == null){
                mInstance = new MyLinkMovementMethod();
            }
            return mInstance;
        }
        public BackgroundColorSpan getBackgroundColorSpan(){
            return mBgColorSpan;
        }
        /**
         * Maps the touch to a text offset by removing the total padding and adding the scroll. For
         * example, x = 120 with 16 px left padding and no scroll lands 104 px into the layout. On
         * DOWN over a span, the span's range is selected and highlighted. On UP, the highlight is
         * removed and the span's onClick runs. Both cases return true.
         */
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // Returns the spans covering the touched offset; if several overlap, only the
                // first is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        buffer.removeSpan(mBgColorSpan);
                        link[0].onClick(widget);
                    }else if (action == MotionEvent.ACTION_DOWN) {
                        int start = buffer.getSpanStart(link[0]);
                        int end = buffer.getSpanEnd(link[0]);
                        Selection.setSelection(buffer, start,end);
                        buffer.setSpan(mBgColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return true;
                } else {
                    Selection.removeSelection(buffer);
                }
            }
            // Any event other than a move, such as a cancel, clears the highlight before Touch
            // handles scrolling.
            if (action!=MotionEvent.ACTION_MOVE) {
                buffer.removeSpan(mBgColorSpan);
            }
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }


    /**
     * Draws by setting TextPaint.bgColor to the stored color. Implementing UpdateAppearance marks
     * it as a change that needs only a redraw, not a relayout.
     */
    public static class BackgroundColorSpan extends CharacterStyle
            implements UpdateAppearance {

        private final int mColor;

        public BackgroundColorSpan(int color) {
            mColor = color;
        }

        /**
         * Reads the single int that writeToParcel writes.
         */
        public BackgroundColorSpan(Parcel src) {
            mColor = src.readInt();
        }

        public int getSpanTypeId() {
            return 0;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mColor);
        }

        public int getBackgroundColor() {
            return mColor;
        }

        public void updateDrawState(TextPaint ds) {
            ds.bgColor = mColor;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The returned value is passed back from onLongClick, so true consumes the long press.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }
}
