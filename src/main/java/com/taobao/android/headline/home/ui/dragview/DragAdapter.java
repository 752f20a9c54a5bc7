/*
 * Backs the draggable grid of column tabs: it shows each name, styles it by canDelete and
 * isSelected, hides the item being dragged, and in edit mode shows a delete icon on deletable
 * items. A click on that icon reports the row's position to OnRemoveItemListener instead of
 * removing anything. The caller drives dragging through setHoldPosition and exchange; like
 * setEditState, these change state without refreshing views, and the list from setData is modified
 * in place.
 */
package com.taobao.android.headline.home.ui.dragview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.home.FeedColumnStatusWrapper;

import java.util.ArrayList;

public class DragAdapter extends BaseAdapter {
    private Context mContext;

    /** 是否为编辑状态 */
    private boolean mEditState;
    /**
     * -1 means no item is held, as no position matches it.
     */
    private int mHoldPosition = -1;
    private ArrayList<FeedColumnStatusWrapper> mColumnsList;

    private View.OnClickListener mInnerClickListener;
    OnRemoveItemListener mOnRemoveItemListener;

    public void setOnRemoveItemListener(OnRemoveItemListener listener){
        mOnRemoveItemListener = listener;
    }

    public DragAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<FeedColumnStatusWrapper> list) {
        mColumnsList = list;
    }

    @Override
    public int getCount() {
        return mColumnsList == null ? 0 : mColumnsList.size();
    }

    @Override
    public FeedColumnStatusWrapper getItem(int position) {
        return mColumnsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Negative positions return false; positions at or past the end go to ArrayList.get, which
     * throws.
     */
    public boolean canDelete(int position) {
        if (position < 0) {
            return false;
        }
        return mColumnsList.get(position).canDelete;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_up_tabs, parent, false);
            viewHolder.cancelImgV = (ImageView) convertView.findViewById(R.id.cancel_item);
            viewHolder.itemTv = (TextView) convertView.findViewById(R.id.tv_item);
            // A single listener serves every row; it reads the position from the icon's tag, which
            // getView resets on each bind, so a recycled view reports its current position.
            if (mInnerClickListener == null) {
                mInnerClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        if (mOnRemoveItemListener != null) {
                            mOnRemoveItemListener.onRemoveItem(position);
                        }
                    }
                };
            }
            viewHolder.cancelImgV.setOnClickListener(mInnerClickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FeedColumnStatusWrapper tabItem = getItem(position);
        // The held item is made INVISIBLE rather than GONE so it keeps its cell in the grid; its
        // text is not rebound while held.
        if (position == mHoldPosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            viewHolder.itemTv.setEnabled(tabItem.canDelete);
            viewHolder.itemTv.setSelected(tabItem.isSelected);
            viewHolder.itemTv.setText(tabItem.name);
        }
        // The tag is set even when the icon is hidden, keeping it in step with the row's current
        // position.
        viewHolder.cancelImgV.setTag(position);
        if (mEditState && tabItem.canDelete) { //编辑状态且可删除时显示删除按钮
            viewHolder.cancelImgV.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cancelImgV.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setEditState(boolean state) {
        mEditState = state;
    }

    /**
     * 设置要拖拽的Item位置
     */
    public void setHoldPosition(int holdPosition) {
        mHoldPosition = holdPosition;
    }

    public void addItem(FeedColumnStatusWrapper channel) {
        mColumnsList.add(channel);
    }

    public boolean removeItem(int position) {
        if (position >= 0 && position < mColumnsList.size()) {
            mColumnsList.remove(position);
            return true;
        }
        return false;
    }

    /**
     * Moves the dragged item to dropPosition by inserting before removing, so indexes are offset
     * by one: with A B C D, drag 0 to 2 inserts at 3 (A B C A D) then removes index 0, giving B C
     * A D; drag 3 to 1 inserts at 1 (A D B C D) then removes index 4, giving A D B C. Equal
     * positions leave the list unchanged.
     */
    public void exchange(int dragPosition, int dropPosition) {
        FeedColumnStatusWrapper dragItem = getItem(dragPosition);
        if (dragPosition < dropPosition) {
            mColumnsList.add(dropPosition + 1, dragItem);
            mColumnsList.remove(dragPosition);
        } else {
            mColumnsList.add(dropPosition, dragItem);
            mColumnsList.remove(dragPosition + 1);
        }
    }

    static class ViewHolder {
        ImageView cancelImgV;
        TextView  itemTv;
    }

    /**
     * Gets the position bound to the tapped delete icon; removing the item and refreshing are up
     * to the listener.
     */
    public interface OnRemoveItemListener {
        void onRemoveItem(int position);
    }
}
