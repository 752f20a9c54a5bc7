/*
 * Supplies a grid with one text cell per Column, showing its name, and lets callers insert or
 * delete entries by index in the list it was given. Neither edit method notifies observers, so the
 * caller must call notifyDataSetChanged afterwards, as OtherGridView.removeItemWithAnim does.
 */
package com.taobao.headline.customview.dragview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Column;

import java.util.ArrayList;

public class BelowAdapter extends BaseAdapter {
    public ArrayList<Column> mColumnsList;
    private Context mContext;

    public BelowAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so addItem and removeItem change that list.
     * Until this is called getCount reports zero, but addItem and removeItem would throw
     * NullPointerException.
     */
    public void setData(ArrayList<Column> columnList) {
        mColumnsList = columnList;
    }


    @Override
    public int getCount() {
        return mColumnsList == null ? 0 : mColumnsList.size();
    }

    @Override
    public Column getItem(int position) {
        return mColumnsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BelowItemHolder holder;
        if (convertView == null) {
            holder = new BelowItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.headline_tab_item_tv, parent, false);
            convertView.setTag(holder);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_item);
        } else {
            holder = (BelowItemHolder) convertView.getTag();
        }
        Column item = getItem(position);
        holder.textView.setText(item.name);
        return convertView;
    }

    public void addItem(int position, Column column) {
        // A position equal to the size is allowed and appends; any other out-of-range index is
        // ignored without notice.
        if (position < 0 || position > mColumnsList.size()) {
            return;
        }
        mColumnsList.add(position, column);
    }

    public boolean removeItem(int position) {
        // Returns false, with no change, for an index outside 0..size-1; OtherGridView uses this
        // result to decide whether to refresh and animate.
        if (position < 0 || position >= mColumnsList.size()) {
            return false;
        }
        mColumnsList.remove(position);
        return true;
    }

    static class BelowItemHolder {
        TextView textView;
    }

}
