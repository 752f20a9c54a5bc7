/*
 * Lays out a row of overlapping avatar views in a FrameLayout, each child pushed right by a fixed
 * step times its index, with views supplied by an adapter. Setting an adapter registers an
 * observer, so any data change reruns the same sync that setAdapter runs. That sync drops surplus
 * children from the front, rebinds the remaining children in place through the adapter, and then
 * adds views for any new positions, so existing views are reused rather than recreated.
 */
package com.taobao.android.headline.home.ui.avatar;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.headline.home.R;

public class Avatars extends FrameLayout {

    private AvatarsAdapter mAdapter;

    /**
     * 两个头像之间的距离
     */
    private int mDimens;

    private DataSetObserver mDataSetObserver;

    public Avatars(final Context context) {
        super(context);
        init(context);
    }

    public Avatars(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Avatars(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        if (context != null) {
            // The step is 11dp in pixels; if context is null it stays 0 and every avatar sits at
            // left margin 0.
            mDimens = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, context.getResources().getDisplayMetrics());
        }
    }

    public AvatarsAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(final AvatarsAdapter adapter) {
        // Unregistering from the old adapter stops its data changes from rebuilding this view.
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }

        mAdapter = adapter;

        // With a null adapter no observer is registered and the sync steps below do nothing, so
        // current children stay as they are.
        if (adapter != null) {
            mDataSetObserver = new AvatarDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }

        inflaterChildren();
    }

    /**
     * The order matters: removal first brings the child count down to at most the adapter count,
     * so reuse only rebinds positions the adapter has, and adding last fills any gap. Example: 5
     * children and 3 items removes 2 and rebinds 0..2; 2 children and 4 items rebinds 0..1 and
     * adds positions 2 and 3 at margins 2 and 3 steps.
     */
    private void inflaterChildren() {
        removeExistChildren();
        reuseChildren();
        addNewChildren();
    }

    /**
     * 复用View
     */
    private void reuseChildren() {
        int pCount = getChildCount();
        if (mAdapter != null) {
            int count = mAdapter.getCount();
            // After removal a mismatch means the adapter has more items; it is only logged, and
            // addNewChildren adds the rest.
            if (pCount != count) {
                LogTimber.e("Avatar reuse error ParentChildren count: " + pCount + "CurrentChildren count: " + count);
            }
            for (int i = 0; i < pCount; i++) {
                View v = mAdapter.getView(i, getChildAt(i), this);
                if (v != null) {
                    // The cast needs the child's params to be MarginLayoutParams, which
                    // FrameLayout's own params are.
                    MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();
                    params.leftMargin = mDimens * i;
                }
            }
        }
    }

    /**
     * 移除多余容器中多余View
     */
    private void removeExistChildren() {
        int pCount = getChildCount();
        if (mAdapter != null) {
            int cCount = mAdapter.getCount();

            // The condition reduces to pCount > cCount; views are removed from index 0, so the
            // earliest children go and the later ones are kept for reuse.
            if (pCount >= cCount && pCount > cCount) { //存在多
                int i = pCount - cCount;
                for (int j = 0; j < i; j++) {
                    removeViewAt(0);
                }
            }
        }
    }

    /**
     * 添加差的View
     */
    private void addNewChildren() {
        int pCount = getChildCount();
        if (mAdapter != null) {
            int cCount = mAdapter.getCount();
            if (pCount < cCount) { // 添加差的
                int count = cCount - pCount;
                for (int i = 0; i < count; i++) {
                    // Passing a null convertView makes the adapter build a fresh view for each
                    // position from pCount to cCount - 1.
                    View v = mAdapter.getView(i+pCount, null, this);
                    if(v != null) {
                        MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();
                        params.leftMargin = (i + pCount) * mDimens;
                        addView(v, params);
                    }
                }
            }
        }
    }

    private class AvatarDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            inflaterChildren();
        }

        @Override
        public void onInvalidated() {
            inflaterChildren();
        }
    }

    /**
     * Base adapter for Avatars: every item id is 0, and getView inflates the item layout only when
     * no view is given, then hands the view to the subclass's bindView. getCount and getItem are
     * left to subclasses.
     */
    public static abstract class AvatarsAdapter extends BaseAdapter {

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view;
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_double_11_avatar, parent, false);
            } else {
                view = convertView;
            }

            bindView(position, view);

            return view;
        }

        public abstract void bindView(final int position, final View view);
    }
}
