package com.alibaba.android.easyadapter.binder;

import android.view.View;

import com.alibaba.android.easyadapter.itemtype.ItemType;

/**
 * Interface for initializing view
 */
@SuppressWarnings("unused")
public interface IViewBinder {
    /**
     * View.setTag(int, Object) rejects keys whose top byte is below 2. These keys keep a high top
     * byte so that check passes.
     */
    int TAG_BINDER_KEY = 0x66000000;
    int TAG_PARENT_KEY = 0x68000000;

    /**
     * Create view and data binder for view type
     *
     * @param itemType   info used to inflate view and bind data
     * @param dataHolder any Object passed to binder to create DataBinder
     * @return view has been bind to data binder via {@link View#setTag(int, Object)}
     */
    View createDataBinder(ItemType<? extends IDataBinder> itemType,
                          Object dataHolder);
}
