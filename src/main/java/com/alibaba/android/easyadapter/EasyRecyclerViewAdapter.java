package com.alibaba.android.easyadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.alibaba.android.easyadapter.binder.EasyViewBinder;
import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.alibaba.android.easyadapter.binder.IViewBinder;
import com.alibaba.android.easyadapter.filter.EasyAdapterFilter;
import com.alibaba.android.easyadapter.filter.IEasyFilter;
import com.alibaba.android.easyadapter.itemtype.EasyItemTypeCreator;
import com.alibaba.android.easyadapter.itemtype.IItemTypeAdder;
import com.alibaba.android.easyadapter.itemtype.IItemTypeCreator;
import com.alibaba.android.easyadapter.itemtype.ItemType;
import com.alibaba.android.easyadapter.util.EasyAdapterException;
import com.alibaba.android.easyadapter.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter which operated with the RecyclerView.
 * 1. To bind mViewBinder which respond to create ViewHolder and deal with bind ViewHolder with data Block
 *2.  To process filter to filter
 */
public class EasyRecyclerViewAdapter<T> extends RecyclerView.Adapter implements IItemTypeAdder,
        EasyAdapterFilter.IFilterListener, Filterable {

    /**
     * With exactly one item type registered, every position uses that type and the item's class is
     * never looked up.
     */
    private static final int UNIQUE_ITEM_COUNT = 1;

    /************************* data ************************/
    /**
     * The data which adapter store.
     */
    private List<T> mData;
    /**
     * Count of item type
     */
    private int mItemTypeCount = 0;
    /**
     * Id given to the next registered item type. Ids are never reused.
     */
    private int mNextItemTypeId = 0;
    /**
     * The class type and {@link ItemType} mapping relationship.
     */
    private Map<Class<T>, ItemType> mItemTypesMap;
    /**
     * The unique item type .
     */
    private ItemType mUniqueItemType;
    /**
     * ItemType array : ItemType Id and ItemType mapping relationship.
     */
    private SparseArray<ItemType> mItemTypesArray;
    /**
     * Off by default. The data mutators then change the lists without refreshing, so callers must
     * call notifyDataSetChanged themselves.
     */
    private boolean mNotifyOnChange = false;

    /********************** filter *********************/
    /**
     * A copy of the original mData.
     */
    private ArrayList<T> mOriginalData;

    /**
     * Guards changes to mData and mOriginalData. The notify calls run after the lock is released.
     */
    private final Object mLock = new Object();
    /******************* collaborator *******************/
    /**
     * Weak reference to the parent of this adapter.
     */
    protected WeakReference<Object> mParent;
    /**
     * Responsible for creating dataBinder, ViewHolder.
     * It's a par of MVT model.
     */
    protected IViewBinder mViewBinder;
    /**
     * ItemType creator instance
     */
    protected IItemTypeCreator mItemTypeCreator;

    /**
     * Provide default behavior of the filter
     */
    private IEasyFilter mEasyFilter;

    /**
     * The extension point of defining your own filter
     * Will replace {@link #mEasyFilter } when working
     */
    private Filter mFilter;

    public EasyRecyclerViewAdapter(Context context) {
        mData = new ArrayList<>();
        mItemTypesMap = new HashMap<>();
        mItemTypesArray = new SparseArray<>();
        mViewBinder = new EasyViewBinder(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemType itemType = getItemType(viewType);
        // The binder's created view must hold its ViewHolder under IViewBinder.TAG_BINDER_KEY. A missing
        // tag yields a null holder.
        return (RecyclerView.ViewHolder) mViewBinder.createDataBinder(itemType, mParent)
                .getTag(IViewBinder.TAG_BINDER_KEY);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T dataBlock = mData.get(position);
        // The holder handed out by onCreateViewHolder must also implement IDataBinder, or this
        // cast throws.
        @SuppressWarnings("unchecked") IDataBinder viewHolder = (IDataBinder) holder;
        viewHolder.bindDataToBinder(dataBlock, position, getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = 0;
        // In the single-type case the item's class is not checked, so items of any class bind with
        // the one registered type.
        if (mItemTypeCount == UNIQUE_ITEM_COUNT) {
            itemType = mUniqueItemType.getItemTypeId();
        } else {
            T dataItem = mData.get(position);

            // Lookup is by the item's exact runtime class. An instance of a subclass of a
            // registered class is not found and throws.
            ItemType itemTypeWrapper = mItemTypesMap.get(dataItem.getClass());
            if (itemTypeWrapper == null) {
                throw new EasyAdapterException("Cannot load item : " + dataItem.getClass() +
                        ". Check if the item has been added");
            }
            itemType = itemTypeWrapper.getItemTypeId();
        }
        return itemType;
    }

    /**
     * viewType is the item type id returned by getItemViewType, which is also the key in
     * mItemTypesArray.
     */
    private ItemType getItemType(int viewType) {
        ItemType itemType;
        if (mItemTypeCount == UNIQUE_ITEM_COUNT) {
            itemType = mUniqueItemType;
        } else {
            itemType = mItemTypesArray.get(viewType);
        }
        return itemType;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Set the parent of this adapter.
     * The parent may be a fragment, activity, a view and so on.
     */
    public void setParent(Object parent) {
        mParent = new WeakReference<>(parent);
    }

    /**
     * Set I {@link IItemTypeCreator }to replace default {@link com.alibaba.android.easyadapter.itemtype.EasyItemTypeCreator}
     *
     * @param creator creator instance
     */
    public void setItemTypeCreator(IItemTypeCreator creator) {
        mItemTypeCreator = creator;
    }

    /**
     * Set related viewBinder. IViewBinder is a part of MVT model which has been mentioned before.
     * It's core object to connect data and view working together, in other word, is the controller to date-bind.
     *
     * @param viewBinder
     */
    public void setViewBinder(IViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

    /************************ operating data ***********************/

    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    /**
     * Adds T data.
     *
     * @param item the object to add.
     */
    public void add(T item) {
        synchronized (mLock) {
            // Once a filter has run, mOriginalData holds the unfiltered list. Each change goes to
            // both lists so a later filter still sees it.
            if (mOriginalData != null) {
                mOriginalData.add(item);
            }
            mData.add(item);
        }

        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the specified Collection at the end of the T mData.
     *
     * @param collection collection used
     */
    public void addAll(Collection<T> collection) {
        synchronized (mLock) {
            if (mOriginalData != null) {
                mOriginalData.addAll(collection);
            }
            mData.addAll(collection);
        }

        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts the specified object at the specified location in the T mData.
     *
     * @param object the object to insert
     * @param index  the index at which the object must be inserted
     */
    public void insert(T object, int index) {
        synchronized (mLock) {
            if (mOriginalData != null) {
                // The index must be in range for both lists when a filter copy exists, otherwise
                // add throws IndexOutOfBoundsException.
                mOriginalData.add(index, object);
            }
            mData.add(index, object);
        }

        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the specified object from the T mData.
     *
     * @param object the object to remove
     */
    public void remove(T object) {
        synchronized (mLock) {
            if (mOriginalData != null) {
                mOriginalData.remove(object);
            }
            mData.remove(object);
        }

        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Remove all elements from the T mData.
     */
    public void clear() {
        synchronized (mLock) {
            if (mOriginalData != null) {
                mOriginalData.clear();
            }
            mData.clear();
        }

        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Sorts the content of this adapter using the specified comparator.
     */
    public void sort(Comparator<T> comparator) {
        synchronized (mLock) {
            if (mOriginalData != null) {
                // With a filter copy present, the full list is sorted and mData is refilled from
                // it. The current filter result is replaced by every item in sorted order.
                Collections.sort(mOriginalData, comparator);
                mData.clear();
                mData.addAll(mOriginalData);
            } else {
                Collections.sort(mData, comparator);
            }
        }

        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /********************** itemTypes add/remove **********************/

    @Override
    public void addItemType(Class dataClass, Class<? extends IDataBinder> dataBinderClass, int layoutId) {
        // Registering a class twice only logs. The first binder and layout are kept.
        if (mItemTypesMap.containsKey(dataClass)) {
            Logger.d(dataClass.toString() + " has been added!");
        } else {
            if (mItemTypeCreator == null) {
                mItemTypeCreator = new EasyItemTypeCreator();
            }
            // The new type's id is the count of types registered so far, removed ones included, so
            // ids follow registration order: the third type added gets id 2.
            ItemType itemType = mItemTypeCreator.createItemType(mNextItemTypeId, dataBinderClass, layoutId);
            addItemType(dataClass, itemType);
        }

    }

    @Override
    public void addItemType(Class dataClass, Class<? extends IDataBinder> dataBinderClass, Class<? extends View> viewClass) {
        if (mItemTypesMap.containsKey(dataClass)) {
            Logger.d(dataClass.toString() + " has been added!");
        } else {
            if (mItemTypeCreator == null) {
                mItemTypeCreator = new EasyItemTypeCreator();
            }

            ItemType itemType = mItemTypeCreator.createItemType(mNextItemTypeId, dataBinderClass, viewClass);
            addItemType(dataClass, itemType);
        }

    }

    @Override
    public void addItemType(Class dataClass, Class<? extends IDataBinder> dataBinderClass, Class<? extends View> viewClass, AttributeSet attrs, int defStyleAttr) {
        if (mItemTypesMap.containsKey(dataClass)) {
            Logger.d(dataClass.toString() + " has been added!");
        } else {
            if (mItemTypeCreator == null) {
                mItemTypeCreator = new EasyItemTypeCreator();
            }
            ItemType wrapper = mItemTypeCreator.createItemType(mNextItemTypeId, dataBinderClass, viewClass, attrs, defStyleAttr);
            addItemType(dataClass, wrapper);
        }
    }

    private void addItemType(Class dataItemClass, ItemType itemType) {
        // The key equals the id passed to the creator, since the next id is incremented only
        // afterwards.
        mItemTypesArray.put(mNextItemTypeId, itemType);
        mItemTypesMap.put(dataItemClass, itemType);
        mItemTypeCount++;
        mNextItemTypeId++;

        // Only the type whose registration brings the count to one becomes the unique type.
        if (mItemTypeCount == UNIQUE_ITEM_COUNT) {
            mUniqueItemType = itemType;
        }
    }

    @Override
    public void removeItemType(Class dataClass) {
        ItemType itemType = mItemTypesMap.get(dataClass);
        if (itemType == null) {
            Logger.d(dataClass.toString() + " has not been added!");
        } else {
            // Removal drops the type from both the id array and the class map.
            int itemTypeId = itemType.getItemTypeId();
            mItemTypesArray.remove(itemTypeId);
            mItemTypesMap.remove(dataClass);
            mItemTypeCount--;
            if (mItemTypeCount == UNIQUE_ITEM_COUNT) {
                mUniqueItemType = mItemTypesArray.valueAt(0);
            } else if (mItemTypeCount == 0) {
                mUniqueItemType = null;
            }
        }
    }

    /**********************Filter***********************/

    /**
     * Set the helper of doing filter.
     * Note: {@link #setFilter(Filter)} will replace this
     *
     * @param filter filter instance
     */
    public void setEasyFilter(IEasyFilter filter) {
        mEasyFilter = filter;
    }

    /**
     * Set your own filter to do the filter
     *
     * @param filter customized filter
     */
    public void setFilter(Filter filter) {
        mFilter = filter;
    }

    @Override
    public Filter getFilter() {
        if (mFilter != null) {
            return mFilter;
        } else {
            // The default filter is created once and cached. A filter given through setFilter is
            // returned instead.
            mFilter = new EasyAdapterFilter<T>(this);
            return mFilter;
        }
    }

    @Override
    public List<T> obtainOriginalData() {
        // Create a copy when the first filter is called
        if (mOriginalData == null) {
            synchronized (mLock) {
                mOriginalData = new ArrayList<>(mData);
            }
        }
        // Returns the stored list itself. The filter reads it, and later add/remove/sort calls
        // keep changing it.
        return mOriginalData;
    }

    @Override
    public void onPerformFiltering(CharSequence constraint, List originDataList, List resultsDataList) {
        // Without an IEasyFilter, the result is the whole unfiltered list and an error is logged.
        if (mEasyFilter == null) {
            resultsDataList.clear();
            resultsDataList.addAll(originDataList);
            Logger.e("Not set the EasyFilter!");
        } else {
            mEasyFilter.performFiltering(constraint, originDataList, resultsDataList);
        }

    }

    /**
     * mData becomes the result list itself, so later mutators change that list in place alongside
     * mOriginalData.
     */
    @Override
    public void onFilterCompleted(List resultsDataList, int count) {
        //get data
        mData = resultsDataList;
        notifyDataSetChanged();
    }
}
