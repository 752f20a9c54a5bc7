/*
 * Makes getView a fixed two-step call that subclasses cannot override. The subclass first creates
 * or reuses a ViewHolder for the row, then binds the item at that position into it, and the
 * holder's root view is returned.
 */
package com.taobao.headline.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewHolderAdapter<T> extends BaseListAdapter<T> {
    public abstract ViewHolder onCreateViewHolder(int position, View convertView, ViewGroup parent);
    public abstract void onBindViewHolder(ViewHolder viewHolder, T item, int position);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = onCreateViewHolder(position, convertView, parent);
        onBindViewHolder(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

}
