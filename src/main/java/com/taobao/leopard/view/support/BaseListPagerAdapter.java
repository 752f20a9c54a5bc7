/*
 * Feeds a FragmentStatePagerAdapter from a list that callers fill through the IBaseListAdapter
 * methods, while subclasses build each page's fragment in getItem. No mutator notifies the pager,
 * so callers follow them with notifyDataSetChanged.
 */
package com.taobao.leopard.view.support;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListPagerAdapter<T> extends FragmentStatePagerAdapter implements IBaseListAdapter<T>{

    List<T> mList=new ArrayList<>();

    public BaseListPagerAdapter(FragmentManager fm) {
            super(fm);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public synchronized void addItemLast(List<T> list) {
        if(list!=null&&list.size()>0){
            addData(list);
        }
    }


    @Override
    public synchronized void addItemTop(List<T> list) {
        // This replaces the whole list rather than prepending to it: null is ignored, and an empty
        // list empties the pager.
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

    public T getListItem(int position){
        return  mList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
