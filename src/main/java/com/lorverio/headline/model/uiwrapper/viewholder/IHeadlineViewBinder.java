/*
 * Contract for a binder that makes a Holder for a type key, binds Data into a holder given only as
 * RecyclerView.ViewHolder, and recycles holders.
 */
package com.lorverio.headline.model.uiwrapper.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface IHeadlineViewBinder<Type, Data, Holder extends RecyclerView.ViewHolder> {


    Holder createViewHolder(Type type, ViewGroup parent);


    void bindView(Data data, RecyclerView.ViewHolder holder, int position);


    void recycleViewHolder(Holder holder);

}
