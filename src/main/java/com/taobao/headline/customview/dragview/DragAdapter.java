/*
 * Backs the draggable grid: it renders each Column as a text cell with a cancel icon and holds the
 * state DragGridView drives while editing. The edit flag decides whether cancel icons show, and
 * the hold position marks the cell hidden under the floating drag image. exchange moves an entry
 * within the list during a drag, and a tap on a cancel icon is passed to OnRemoveItemListener with
 * that cell's position. No mutator notifies observers, so callers follow each one with
 * notifyDataSetChanged.
 */
package com.taobao.headline.customview.dragview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Column;

import java.util.ArrayList;

public class DragAdapter extends BaseAdapter {
    private static final String TAG = "DragAdapter";

    private Context mContext;
    /**
     * The caller's own list, stored by setData without copying, so addItem, removeItem and
     * exchange change it too.
     */
    private ArrayList<Column> mColumnsList;

    /**
     * 可编辑状态
     */
    private boolean mEditState;

    private View.OnClickListener mInnerClickListener;
    OnRemoveItemListener mOnRemoveItemListener;

    /**
     * Index drawn invisible as the drag placeholder; INVALID_POSITION shows every cell.
     */
    private int mHoldPosition = AdapterView.INVALID_POSITION;

    public void setOnRemoveItemListener(OnRemoveItemListener listener) {
        mOnRemoveItemListener = listener;
    }

    public DragAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<Column> columnList) {
        mColumnsList = columnList;
    }

    @Override
    public int getCount() {
        return (mColumnsList == null) ? 0 : mColumnsList.size();
    }

    @Override
    public Column getItem(int position) {
        return mColumnsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean canDelete(int position) {
        // False for negative indices such as INVALID_POSITION from pointToPosition, so touch code
        // can pass misses straight in; an index past the end throws IndexOutOfBoundsException.
        return position >= 0 && mColumnsList.get(position).canDelete;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DragItemHolder holder;
        if (convertView == null) {
            holder = new DragItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.headline_tab_item, parent, false);
            holder.cancelView = (ImageView) convertView.findViewById(R.id.cancel_item);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_item);

            // One listener instance serves every cancel icon; it tells rows apart by the position
            // tag set further down.
            if (mInnerClickListener == null) {
                mInnerClickListener = new RemoveItemClickListener(this);
            }
            holder.cancelView.setOnClickListener(mInnerClickListener);

            convertView.setTag(holder);
        } else {
            holder = (DragItemHolder) convertView.getTag();
        }
        Column item = getItem(position);
        // The held cell keeps its place in the layout but is drawn blank, so the floating copy
        // looks lifted out of it.
        if (position == mHoldPosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            holder.textView.setEnabled(item.canDelete);
            holder.textView.setSelected(item.isSelected);
            holder.textView.setText(item.name);
        }

        // Reset on every bind, recycled views included, so RemoveItemClickListener reads the
        // current position, not the one the view was created for.
        holder.cancelView.setTag(position);
        if (mEditState && item.canDelete) {
            holder.cancelView.setVisibility(View.VISIBLE);
        } else {
            holder.cancelView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setEditState(boolean editState) {
        this.mEditState = editState;
    }

    public void setHoldPosition(int holdPosition) {
        this.mHoldPosition = holdPosition;
    }

    public void addItem(Column column) {
        mColumnsList.add(column);
    }

    public boolean removeItem(int position) {
        if (position < 0 || position >= mColumnsList.size()) {
            return false;
        }
        mColumnsList.remove(position);
        return true;
    }

    /**
     * 数据交换 这里的from 和 to 肯定都不相等
     *
     * @param from 交换的from
     * @param to   交换的to
     */
    public void exchange(int from, int to) {
        Column item = getItem(from);
        // Moves rather than swaps: for [A,B,C,D,E] with from 1 and to 3, adding B at 4 gives
        // [A,B,C,D,B,E], then removing index 1 gives [A,C,D,B,E]. Moving from 3 to 1 inserts D at
        // 1 first, which shifts the old copy to from+1, so that index is removed.
        if (from < to) {
            mColumnsList.add(to + 1, item);
            mColumnsList.remove(from);
        } else {
            mColumnsList.add(to, item);
            mColumnsList.remove(from + 1);
        }
    }

    public interface OnRemoveItemListener {
        void onRemoveItem(int position);
    }

    static class DragItemHolder {
        ImageView cancelView;
        TextView textView;
    }
}
