/*
 * Wraps an ArrayList as an ordered item store whose readers return null instead of throwing for an
 * empty list or an out-of-range position; getFirst and getLastItem both go through the
 * bounds-checked get.
 */
package com.taobao.android.headline.common.ui.array;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据集合管理列表
 */
public class BaseArray<T> {

    private ArrayList<T> lists;

    public BaseArray() {
        lists = new ArrayList<T>();
    }

    public void clear() {
        lists.clear();
    }

    /**
     * With bCover true the list is emptied first, so the call replaces the contents; otherwise the
     * batch is appended after the existing items.
     */
    public void add(List<T> datas, boolean bCover) {
        if (bCover) {
            lists.clear();
        }
        lists.addAll(datas);
    }

    public void add(T data) {
        lists.add(data);
    }

    public void add(int index, T data) {
        lists.add(index, data);
    }

    public void remove(int index) {
        lists.remove(index);
    }

    public int size() {
        return lists.size();
    }

    public T get(int position) {
        return (position < 0 || position >= this.size()) ? null : lists.get(position);
    }

    public T getFirst() {
        T pRet = null;
        if (this.size() > 0) {
            pRet = this.get(0);
        }
        return pRet;
    }

    public T getLastItem() {
        T pRet = null;
        int lastPos = size() - 1;
        if (lastPos >= 0) {
            pRet = this.get(lastPos);
        }
        return pRet;
    }

}
