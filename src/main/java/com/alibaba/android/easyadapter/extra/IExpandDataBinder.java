package com.alibaba.android.easyadapter.extra;

/**
 * the expand data binder, used for both group and child items
 *
 * @param <T> the data type
 */
public interface IExpandDataBinder<T> {
    /**
     * bind item data with binder
     *
     * @param itemData              the item data
     * @param dataIndex             the data index
     * @param itemSize              the data size
     * @param groupExpand           whether the group is expanded, always false for a child item
     */
    public void bindDataToBinder(T itemData, int dataIndex, int itemSize, boolean groupExpand);
}
