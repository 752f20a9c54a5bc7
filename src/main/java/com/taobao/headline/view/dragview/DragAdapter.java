/*
 * Shows an editable, reorderable column list as rows with a name and a cancel icon. A caller
 * dragging an item sets a hold position to hide that row, calls exchange to move the item, and
 * toggles edit state to show cancel icons on deletable columns. Tapping a cancel icon passes the
 * row's position to OnRemoveItemListener; the adapter removes nothing itself. setData keeps the
 * caller's list, and no mutator here notifies the view.
 */
package com.taobao.headline.view.dragview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.headline.R;
import com.taobao.headline.activity.home.FeedColumnStatusWrapper;

import java.util.ArrayList;

public class DragAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<FeedColumnStatusWrapper> mColumnsList;
    /**
     * -1 means no row is hidden.
     */
    private int mHoldPosition = -1;
    private boolean mEditState;
    public DragAdapter(Context mContext) {
        this.mContext = mContext;
    }
    OnRemoveItemListener mOnRemoveItemListener;
    private View.OnClickListener mInnerClickListener;



    public void setOnRemoveItemListener(OnRemoveItemListener onRemoveItemListener){
        this.mOnRemoveItemListener = onRemoveItemListener;
    }

    public void setData(ArrayList<FeedColumnStatusWrapper> data){
        mColumnsList = data;
    }
    @Override
    public int getCount() {
        return (mColumnsList == null)?0:mColumnsList.size();
    }
    @Override
    public FeedColumnStatusWrapper getItem(int position) {
        return mColumnsList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    public boolean canDelete(int position){
        // Negative positions are reported as not deletable.
        if(position < 0){
            return false;
        }
        return mColumnsList.get(position).canDelete;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_up_tabs, parent, false);
            holder.cancelImgV = (ImageView)convertView.findViewById(R.id.cancel_item);
            holder.itemTv = (TextView) convertView.findViewById(R.id.tv_item);
            // One click listener serves all rows; it reads the position from the icon's tag, which
            // getView resets on every bind so recycled rows report their current position.
            if(mInnerClickListener == null) {
                mInnerClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer) v.getTag();
                        if (mOnRemoveItemListener != null) {
                            mOnRemoveItemListener.onRemoveItem(index);
                        }
                    }
                };
            }
            holder.cancelImgV.setOnClickListener(mInnerClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FeedColumnStatusWrapper item = getItem(position);

        // The held row stays in the layout but invisible, keeping its space; its label is not
        // refreshed.
        if (position == mHoldPosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else{
            convertView.setVisibility(View.VISIBLE);
            // Columns that cannot be deleted are shown with a disabled label.
            holder.itemTv.setEnabled(item.canDelete);
            holder.itemTv.setSelected(item.isSelected);
            holder.itemTv.setText(item.name);
        }
        holder.cancelImgV.setTag(position);

        // Cancel icons appear only in edit mode and only for deletable columns.
        if(mEditState && item.canDelete){
            holder.cancelImgV.setVisibility(View.VISIBLE);
        }else{
            holder.cancelImgV.setVisibility(View.GONE);
        }

        return convertView;
    }
    public void setEditState(boolean isEdit){
        mEditState = isEdit;
    }

    static class ViewHolder {
        TextView itemTv;
        ImageView cancelImgV;
    }

    public void setHoldPosition(int holdPosition) {
        mHoldPosition = holdPosition;
    }

    public void addItem(FeedColumnStatusWrapper channel){
        mColumnsList.add(channel);
    }

    public boolean removeItem(int position){
        if(position >= 0 && position < mColumnsList.size()){
            mColumnsList.remove(position);
            return true;
        }
        return false;
    }

    /**
     * Moves the dragged item to the drop index by inserting before removing, so the indexes shift
     * differently in each direction. With [A,B,C,D,E], drag 1 and drop 3 inserts at 4 then removes
     * 1, giving [A,C,D,B,E]. Drag 3 and drop 1 inserts at 1 then removes 4, giving [A,D,B,C,E].
     */
    public void exchange(int dragPostion, int dropPostion) {
        FeedColumnStatusWrapper dragItem = getItem(dragPostion);
        if (dragPostion < dropPostion) {
            mColumnsList.add(dropPostion + 1, dragItem);
            mColumnsList.remove(dragPostion);
        } else {
            mColumnsList.add(dropPostion, dragItem);
            mColumnsList.remove(dragPostion + 1);
        }
    }

    public interface OnRemoveItemListener {
        void onRemoveItem(int index);
    }

}
