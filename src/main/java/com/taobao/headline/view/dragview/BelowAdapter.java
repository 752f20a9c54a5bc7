/*
 * Shows the names of a column list in an AdapterView, one inflated row per column, reusing rows
 * through a tagged ViewHolder. setData keeps the caller's list, so addItem and removeItem change
 * that list directly. Neither of them notifies, so the shown rows change only after
 * notifyDataSetChanged.
 */
package com.taobao.headline.view.dragview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.headline.R;
import com.taobao.headline.activity.home.FeedColumnStatusWrapper;

import java.util.ArrayList;

public class BelowAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<FeedColumnStatusWrapper> mColumnsList;

    public BelowAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(ArrayList<FeedColumnStatusWrapper> data){
        this.mColumnsList = data;
    }

    @Override
    public int getCount() {
        return mColumnsList == null ? 0: mColumnsList.size();
    }
    @Override
    public FeedColumnStatusWrapper getItem(int position) {
        return mColumnsList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever items are added or removed.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_below_tabs, parent, false);
            // The holder is stored on the row so that a recycled convertView skips findViewById.
            convertView.setTag(holder);
            holder.itemTv = (TextView) convertView.findViewById(R.id.tv_item);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FeedColumnStatusWrapper item = getItem(position);
        holder.itemTv.setText(item.name);
        return convertView;
    }

    static class ViewHolder {
        TextView itemTv;
    }

    public void addItem(int index, FeedColumnStatusWrapper channel){
        // The index may equal the size, which appends; anything outside 0..size is ignored without
        // feedback. setData must have been called first.
        if(index < 0 || index > mColumnsList.size()){
            return;
        }
        mColumnsList.add(index, channel);
    }
    public boolean removeItem(int index){
        // Returns false for an out-of-range index instead of throwing.
        if(index >= 0 && index < mColumnsList.size()){
            mColumnsList.remove(index);
            return true;
        }
        return false;
    }
}
