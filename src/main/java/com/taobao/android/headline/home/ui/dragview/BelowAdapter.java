/*
 * Backs a list of column tabs that shows only each item's name, using the list passed to setData.
 * The adapter keeps that list object itself, so addItem and removeItem change the caller's list;
 * neither method calls notifyDataSetChanged, so callers refresh views themselves.
 */
package com.taobao.android.headline.home.ui.dragview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.home.FeedColumnStatusWrapper;

import java.util.ArrayList;

public class BelowAdapter extends BaseAdapter {

    private ArrayList<FeedColumnStatusWrapper> mColumnsList;
    private Context mContext;

    public BelowAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<FeedColumnStatusWrapper> list) {
        mColumnsList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem, addItem and removeItem expect setData to
        // have been given a non-null list.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is tagged on the view when inflated and read back on reuse, so findViewById
        // runs once per view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_below_tabs, parent, false);
            convertView.setTag(viewHolder);
            viewHolder.itemTv = (TextView) convertView.findViewById(R.id.tv_item);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FeedColumnStatusWrapper item = getItem(position);
        viewHolder.itemTv.setText(item.name);
        return convertView;
    }

    public void addItem(int index, FeedColumnStatusWrapper tabItem) {
        // An index equal to size appends at the end; out-of-range indexes are ignored with no
        // signal.
        if (index >= 0 && index <= mColumnsList.size()) {
            mColumnsList.add(index, tabItem);
        }
    }

    public boolean removeItem(int position) {
        // Returns false and leaves the list unchanged when the position is out of range.
        if (position >= 0 && position < mColumnsList.size()) {
            mColumnsList.remove(position);
            return true;
        }
        return false;
    }

    static class ViewHolder {
        TextView itemTv;
    }
}
