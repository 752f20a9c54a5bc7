/*
 * Backs a RecyclerView adapter with a protected list that subclasses read when binding holders of
 * type K, while callers reshape it through IBaseListAdapter. No change is announced, so callers
 * make the matching notify call afterwards.
 */
package com.taobao.leopard.view.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleAdapter<T,K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> implements IBaseListAdapter<T> {

    protected List<T> mList=new ArrayList<>();
    public LayoutInflater mLayoutInflater;

    public BaseRecycleAdapter(Context context){
        this();
        this.mLayoutInflater=LayoutInflater.from(context);
    }

    public BaseRecycleAdapter(){

    }


    @Override
    public int getItemCount() {
        // Reports zero if a subclass has set mList to null.
        return mList!=null?mList.size():0;
    }

    @Override
    public synchronized void addItemLast(List<T> list) {
        if(list!=null&&list.size()>0){
            addData(list);
        }
    }

    @Override
    public synchronized void addItemTop(List<T> list) {
        // The old rows are dropped before the new ones are added, so this replaces the data; an
        // empty list clears the adapter.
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
    public List<T> getList() {
        return mList;
    }

    public Context getContext(){
        // Works only once the Context constructor has set mLayoutInflater.
        return mLayoutInflater.getContext();
    }
}
