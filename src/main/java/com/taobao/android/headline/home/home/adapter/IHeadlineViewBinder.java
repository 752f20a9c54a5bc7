/*
 * Contract for a feed-style binder: it creates a RecyclerView holder for a type, binds feed data
 * into holders, and recycles them.
 */
package com.taobao.android.headline.home.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface IHeadlineViewBinder<Type, Data, Holder extends RecyclerView.ViewHolder> {

    Holder createViewHolder(Type type, ViewGroup parent);

    void bindView(Data feed, RecyclerView.ViewHolder holder, int position);

    void recycleViewHolder(Holder holder);

    void setColumnId(int columnId);
}
