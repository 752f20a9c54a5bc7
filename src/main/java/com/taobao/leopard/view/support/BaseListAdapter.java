/*
 * Keeps a ListView-style adapter's rows in one private list, which callers fill through the
 * IBaseListAdapter methods while subclasses build the row views. No mutator notifies observers, so
 * callers change the data and then call notifyDataSetChanged, which shares the adapter's monitor
 * with the synchronized mutators.
 */
package com.taobao.leopard.view.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter implements IBaseListAdapter<T>{

    private List<T> mList=new ArrayList<>();
    public LayoutInflater mLayoutInflater;

    public BaseListAdapter(Context context){
        this();
        this.mLayoutInflater=LayoutInflater.from(context);

    }

    public BaseListAdapter(){

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        // A position at or past the end yields null instead of throwing, but a negative position
        // still reaches List.get and throws.
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public synchronized void addItemLast(List<T> list) {
        if(list!=null&&list.size()>0){
            addData(list);
        }
    }

    @Override
    public synchronized void addItemTop(List<T> list) {
        // A null list leaves the data untouched, while an empty list clears it, so the adapter
        // then shows nothing.
        if(list!=null){
            mList.clear();
            addData(list);
        }
    }

    private void addData(List<T> list){
        mList.addAll(list);
    }

    @Override
    public synchronized void removeData(int position) {
        if(mList!=null){
            mList.remove(position);
        }
    }

    @Override
    public void clearData() {
        if(mList!=null){
            mList.clear();
        }
    }

    @Override
    public synchronized void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public List<T> getList() {
        return mList;
    }

    public Context getContext(){
        // Relies on mLayoutInflater, which only the Context constructor sets here.
        return mLayoutInflater.getContext();
    }
}
