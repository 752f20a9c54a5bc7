/*
 * Keeps a typed ArrayList as the backing store for an Android BaseAdapter. Count, item lookup and
 * ids are read straight from the list, and each mutator changes the list and then calls
 * notifyDataSetChanged so attached views refresh.
 */
package com.taobao.headline.ui.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

import android.support.annotation.NonNull;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected ArrayList<T> data = new ArrayList<T>();

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int location) {
        return data.get(location);
    }

    @Override
    public long getItemId(int id) {
        // The id is the position itself, so an item's id changes whenever rows are inserted or
        // removed before it.
        return id;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void add(int i, T item) {
        data.add(i, item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        data.remove(item);
        notifyDataSetChanged();
    }

    public void remove(int i) {
        data.remove(i);
        notifyDataSetChanged();
    }
    public void replaceAll(@NonNull ArrayList<T> data){
        // Adopts the caller's list instead of copying it, so later edits to that list show up
        // here.
        this.data=data;
        notifyDataSetChanged();
    }
    public ArrayList<T> getData() {
        return data;
    }

    @Override
    public boolean isEmpty() {
        return data.size()==0;
    }

}
