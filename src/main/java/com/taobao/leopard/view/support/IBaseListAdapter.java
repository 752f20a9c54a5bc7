/*
 * Data contract that the list, pager and recycler base adapters each implement over their own
 * backing list.
 */
package com.taobao.leopard.view.support;

import java.util.List;

public interface IBaseListAdapter<T> {

    void addItemLast(List<T> list);

    /**
     * 添加数据到最顶端
     */
    void addItemTop(List<T> list);

    /**
     * 移除某位置数据
     */
    void removeData(int position);

    /**
     * 清空数据
     */
    void clearData();

    /**
     * 获取列表
     */
    List<T> getList();
}
