package com.alibaba.android.easyadapter.binder;

/**
 * Binds one data item to the item view it was created with (the view is handed to the
 * implementation's (View) constructor).
 *
 * @param <T> the data type
 */
public interface IDataBinder<T> {
    /**
     * bind item data with binder
     *
     * @param itemData  the item data
     * @param dataIndex the data index
     * @param itemSize  the data size
     */
    void bindDataToBinder(T itemData, int dataIndex, int itemSize);
}
