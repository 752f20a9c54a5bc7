/*
 * Wraps an ArrayList with reads that tolerate bad positions: get, getFirst and getLastItem return
 * null instead of throwing. The add and remove calls pass straight to the list and throw on an
 * out-of-range index.
 */
package com.taobao.android.baseui.base.array;

import java.util.ArrayList;
import java.util.List;

public class BaseArray<T> {
    private ArrayList<T> lists = new ArrayList<T>();

    public void clear()
    {
        lists.clear();
    }

    /**
     * With bCover true the list is replaced, otherwise datas is appended. A null datas throws from
     * addAll after any clear has already run.
     */
    public void add(List<T> datas, boolean bCover)
    {
        if(bCover)
        {
            lists.clear();
        }

        lists.addAll(datas);
    }

    public void add(T data)
    {
        lists.add(data);
    }

    public void add(int index, T data)
    {
        lists.add(index, data);
    }


    public void remove(int index)
    {
        lists.remove(index);
    }

    public int size()
    {
        return lists.size();
    }

    public T get(int position)
    {
        T pRet = null;

        // For example, with size 3, get(3) and get(-1) return null. A stored null element also
        // comes back as null, so null alone does not prove the position was invalid.
        if(position >= 0 && position < size())
        {
            pRet = lists.get(position);
        }

        return pRet;
    }

    public T getFirst(){
        T pRet = null;
        if(size() > 0) {
            pRet = get(0);
        }

        return pRet;
    }

    public T getLastItem() {

        T pRet = null;
        int lastPos = size() - 1;
        if(lastPos >= 0) {
            pRet = get(lastPos);
        }

        return pRet;

    }
}
