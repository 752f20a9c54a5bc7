/*
 * Extends the list adapter with error and empty rows that fill the list's height. Types 0 and 1
 * are reserved: 0 is an error row that carries params and 1 is an empty row. Every other type goes
 * to the subclass through onCreateViewHolderEx and onBindViewHolderEx. showErrorView and
 * showEmptyView append or remove these rows, and each removal deletes only the first matching row.
 */
package com.taobao.android.baseui.fragment.listview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract  class TListViewStatusAdapter extends TListViewAdapter {

    /**
     * Keeps the list's parent so that a status row can later be sized to the parent's height.
     */
    public class StatusHolder extends RecyclerView.ViewHolder {
        public ViewGroup parent;

        public StatusHolder(View itemView, ViewGroup parent) {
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

    /**
     * 重置数据
     */
    public void resetData() {
        clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            // If the subclass supplies no error view, the holder stays null and getView falls back
            // to a blank placeholder view.
            case 0:
                View errorView = onCreateErrorView(inflater);
                if (errorView != null) {
                    viewHolder = new StatusHolder(errorView, parent);
                }
                break;
            case 1:
                View emptyView = onCreateEmptyView(inflater);
                if (emptyView != null) {
                    viewHolder = new StatusHolder(emptyView, parent);
                }
                break;
            default:
                viewHolder = onCreateViewHolderEx(parent, viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object obj = getItem(position);
        if (obj != null && obj instanceof TListData) {

            TListData listData = (TListData) obj;
            int type = listData.getType();
            switch (type) {
                case 0:
                    // Sizing happens at bind time, when the parent has usually been laid out;
                    // before the first layout getHeight returns 0.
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

    /**
     * 调整空view和error view 的大小，使其能撑满
     *
     * @param holder
     */
    private void adjustItemHeight(RecyclerView.ViewHolder holder) {
        // For example, with a parent 1200 px tall, the status row's layout height becomes 1200 so
        // it fills the list. A row whose view has no layout params keeps its size.
        if (holder != null && holder instanceof StatusHolder) {
            StatusHolder statusHolder = (StatusHolder) holder;
            //获取高度
            int height = 0;
            ViewGroup parent = statusHolder.getParent();
            if (parent != null) {
                height = parent.getHeight();
            }

            //设置高度，使充满
            View itemView = statusHolder.itemView;
            if (itemView != null) {
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                if (params != null) {
                    params.height = height;
                    itemView.setLayoutParams(params);
                }
            }
        }
    }


    public void showErrorView(boolean bShow, Object params) {
        if (bShow) {
            // The error row is appended after the existing rows. Calling this twice adds two rows,
            // and one removal takes out only the first.
            addErrorView(params);
        } else {
            removeErrorView();
        }
    }

    public void showEmptyView(boolean bShow) {
        if (bShow) {
            addEmptyView();
        } else {
            removeEmptyView();
        }
    }
    private void addErrorView(Object params) {
        TListData data = new TListData();
        data.setType(0);
        data.setParams(params);
        add(data);
    }

    private void removeErrorView() {
        int count = getCount();

        // Stops at the first match; for example, with rows of types [5, 0, 0], only index 1 is
        // removed.
        for (int i = 0; i < count; i++) {
            TListData child = getTListData(i);
            if (child != null && 0 == child.getType()) {
                remove(i);
                break;
            }
        }

    }
    private void addEmptyView() {

        TListData data = new TListData();
        data.setType(1);
        add(data);
    }

    private void removeEmptyView() {
        int count = getCount();

        for (int i = 0; i < count; i++) {
            TListData child = getTListData(i);
            if (child != null && 1 == child.getType()) {
                remove(i);
                break;
            }
        }
    }


    private TListData getTListData(int index) {
        TListData pRet = null;

        Object object = getItem(index);
        if(object != null && object instanceof TListData) {
            pRet = (TListData)object;
        }

        return pRet;
    }

    public abstract View onCreateEmptyView(LayoutInflater inflater);
    public abstract View onCreateErrorView(LayoutInflater inflater);
    public abstract void onBindErrorView(RecyclerView.ViewHolder holder, Object params);
    public abstract RecyclerView.ViewHolder onCreateViewHolderEx(ViewGroup parent, int viewType);

    public abstract void onBindViewHolderEx(RecyclerView.ViewHolder holder, int position);
}
