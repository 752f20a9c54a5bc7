package com.taobao.leopard.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sectioned data of a DragGridView: each section has a header view and child views, and the
 * adapter says which children may be dragged. Call notifyDataSetChanged after changing the data so
 * that the grid lays itself out again.
 */
public abstract class DragAdapter {

    private final DataSetObservable mObservable = new DataSetObservable();

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }

    public abstract int getSectionCount();

    public abstract View getSectionView(int section, View convertView, ViewGroup parent);

    public abstract int getChildrenCount(int section);

    public abstract View getChildView(int section, int child, View convertView, ViewGroup parent);

    public abstract boolean canDrag(int section, int child);
}
