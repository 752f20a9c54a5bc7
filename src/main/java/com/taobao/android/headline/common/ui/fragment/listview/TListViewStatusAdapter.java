/*
 * Adapter that shows error and empty states as ordinary list rows: type 0 is an error row, type 1
 * an empty row, and every other type is passed to the subclass through the Ex methods. Status rows
 * are appended at the end of the data, stretched to the list's height when bound, and removed by
 * scanning for their type.
 */
package com.taobao.android.headline.common.ui.fragment.listview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class TListViewStatusAdapter extends TListViewAdapter {

    public void resetData() {
        this.clear();
    }

    /**
     * Each call with bShow true appends another error row, so repeated calls stack rows; params is
     * kept on the row and later handed to onBindErrorView.
     */
    public void showErrorView(boolean bShow, Object params) {
        if (bShow) {
            addErrorView(params);
        } else {
            removeErrorView();
        }

    }
    /**
     * Same rules as showErrorView, with an empty row of type 1 and no params.
     */
    public void showEmptyView(boolean bShow) {
        if (bShow) {
            addEmptyView();
        } else {
            removeEmptyView();
        }

    }

    // 类型0为错误态，类型1为无数据态，其余交给子类创建
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null view from onCreateErrorView or onCreateEmptyView leaves the holder null, and the
        // base adapter then shows an empty placeholder View.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                View errorView = onCreateErrorView(inflater);
                if (errorView != null) {
                    holder = new StatusHolder(errorView, parent);
                }
                break;

            case 1:
                View emptyView = onCreateEmptyView(inflater);
                if (emptyView != null) {
                    holder = new StatusHolder(emptyView, parent);
                }
                break;

            default:
                holder = onCreateViewHolderEx(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions outside the data give a null item, and nothing is bound.
        Object obj = getItem(position);
        if (obj != null) {
            if (obj instanceof TListData) {
                TListData listData = (TListData)obj;
                int type = listData.getType();
                switch (type) {
                    case 0:
                        // Status rows take the parent's current height so a single row fills the
                        // list; before the parent is laid out that height is 0.
                        adjustItemHeight(holder);
                        onBindErrorView(holder, listData.getParams());
                        break;

                    case 1:
                        adjustItemHeight(holder);
                        break;
                    default:
                        onBindViewHolderEx(holder, position);
                        break;
                }
            }
        }
    }
    /**
     * Only StatusHolder rows are resized, since only they record the parent; a view without layout
     * params is left alone.
     */
    private void adjustItemHeight(RecyclerView.ViewHolder holder){
        if(holder!= null && holder instanceof  StatusHolder){
            StatusHolder statusHolder = (StatusHolder) holder;
            int height = 0;
            ViewGroup parent = statusHolder.getParent();
            if( parent != null ){
                height = parent.getHeight();
            }
            View itemView = statusHolder.itemView;
            if( itemView != null ){
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                if( params != null ){
                    params.height = height;
                    itemView.setLayoutParams(params);
                }
            }
        }

    }

    private void addErrorView(Object params) {
        TListData data = new TListData();
        data.setType(0);
        data.setParams(params);
        this.add(data);
    }

    /**
     * Removes only the first error row found; breaking right after the removal also avoids walking
     * indexes that have shifted down by one while the saved count stays unchanged.
     */
    private void removeErrorView() {
        int count = getCount();
        TListData child;
        for (int i = 0; i < count; i++) {
            child = getTListData(i);
            if (child != null) {
                if (child.getType() == 0) {
                    this.remove(i);
                    break;
                }
            }
        }
    }


    private void addEmptyView() {
        TListData data = new TListData();
        data.setType(1);
        this.add(data);
    }

    private void removeEmptyView() {
        int count = getCount();
        TListData child;
        for (int i = 0; i < count; i++) {
            child = getTListData(i);
            if (child != null) {
                if (1 == child.getType()) {
                    this.remove(i);
                    break;
                }
            }
        }
    }
    /**
     * Returns null for out-of-range indexes or items that are not TListData.
     */
    private TListData getTListData(int index) {
        TListData pRet = null;
        Object object = getItem(index);
        if (object != null && object instanceof TListData) {
            pRet = (TListData)object;
        }
        return pRet;
    }

    public abstract View onCreateErrorView(LayoutInflater inflater);

    public abstract View onCreateEmptyView(LayoutInflater inflater);

    public abstract RecyclerView.ViewHolder onCreateViewHolderEx(ViewGroup parent, int viewType);

    public abstract void onBindErrorView(RecyclerView.ViewHolder holder, Object params);

    public abstract void onBindViewHolderEx(RecyclerView.ViewHolder holder, int position);

    /**
     * Holder for status rows that keeps the ListView parent passed to onCreateViewHolder so
     * adjustItemHeight can read its height at bind time.
     */
    public class StatusHolder extends RecyclerView.ViewHolder {
        public ViewGroup parent;
        public StatusHolder(View itemView,ViewGroup parent) {
            super(itemView);
            setParent(parent);
        }
        public ViewGroup getParent() {
            return parent;
        }
        public void setParent(ViewGroup parent) {
            this.parent = parent;
        }
    }
}
