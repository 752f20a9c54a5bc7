/*
 * Feeds a ListView from a list of items. Each item's exact runtime class selects a registered
 * ItemType, unless only one type is registered, in which case that type serves every row. An
 * IViewBinder builds the row view, and the IDataBinder stored in the view's tag fills it. Mutators
 * lock and change mData, or mOriginalData once filtering has taken a snapshot, and they refresh
 * the list only after setNotifyOnChange(true). Filtering runs through the Filter from getFilter:
 * obtainOriginalData snapshots the items, onPerformFiltering hands them to the IEasyFilter, and
 * onFilterCompleted swaps the result into mData.
 */
package com.alibaba.android.easyadapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class EasyListAdapter<T> extends BaseAdapter implements IItemTypeAdder, EasyAdapterFilter.IFilterListener, Filterable {

    /**
     * When exactly this many types are registered, every position maps to mUniqueItemType and view
     * type 0 without any class lookup.
     */
    private static final int UNIQUE_ITEM_COUNT = 1;

    protected IItemTypeCreator mItemTypeCreator;

    protected final Context mContext;

    /**
     * Number of currently registered types; unlike mNextItemTypeId it goes down when a type is
     * removed.
     */
    private int mItemTypeCount = 0;

    /**
     * Id given to the next registered item type. Ids are never reused, so this is also the view
     * type count.
     */
    private int mNextItemTypeId = 0;

    /**
     * Held weakly and passed to the view binder on every view creation; it is null until setParent
     * is called.
     */
    protected WeakReference<Object> mParent;

    /**
     * Keyed by exact class, so an item whose class only extends a registered class is not found
     * and makes the lookup throw.
     */
    protected Map<Class<T>, ItemType> mItemTypesMap;

    protected ItemType mUniqueItemType;

    protected IViewBinder mViewBinder;

    /**
     * False by default, so add, addAll, insert, remove, clear and sort leave refreshing the list
     * to the caller.
     */
    protected boolean mNotifyOnChange = false;

    private IEasyFilter mEasyFilter;

    private Filter mFilter;

    private final Object mLock = new Object();

    /**
     * Null until obtainOriginalData first runs; from then on it holds the full item set while
     * mData holds what is displayed, possibly filtered.
     */
    private List<T> mOriginalData;

    protected List<T> mData = new ArrayList<T>();

    public EasyListAdapter(Context context) {
        this.mContext = context;
        mItemTypesMap = new HashMap<Class<T>, ItemType>();
    }

    @Override
    public int getCount() {
        return this.mData.size();
    }

    @Override
    public T getItem(int i) {
        return this.mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not follow an item when the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries a binder for its type, because the ListView recycles
        // views by getItemViewType, so it only needs rebinding.
        if (convertView == null) {
            ItemType itemType = getItemType(position);
            // The default binder is created lazily when setViewBinder was never called.
            if (this.mViewBinder == null) {
                this.mViewBinder = new EasyViewBinder(mContext);
            }
            convertView = this.mViewBinder.createDataBinder(itemType, this.mParent);
        }

        // the view's tag under this key holds its IDataBinder
        IDataBinder dataBinder = (IDataBinder) convertView.getTag(IViewBinder.TAG_BINDER_KEY);
        T data = getItem(position);
        // Binding runs for both new and recycled views, so a reused row shows the item at this
        // position.
        dataBinder.bindDataToBinder(data, position, getCount());

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = 0;
        // With one registered type every position reports type 0, even when that type's id is
        // higher after removals.
        if (mItemTypeCount != UNIQUE_ITEM_COUNT) {
            T t = mData.get(position);
            ItemType itemType = mItemTypesMap.get(t.getClass());
            if (itemType == null) {
                throw new EasyAdapterException("Cannot load item : " + t.getClass()
                        + ". Check if the item has been added");
            }
            itemViewType = itemType.getItemTypeId();
        }
        return itemViewType;
    }

    @Override
    public int getViewTypeCount() {
        // For example, adding A and B, removing A, then adding C gives ids 0, 1 and 2, and this
        // returns 3.
        return mNextItemTypeId;
    }

    private ItemType getItemType(int position) {
        ItemType itemType;
        if (mItemTypeCount == UNIQUE_ITEM_COUNT) {
            itemType = mUniqueItemType;
        } else {
            T t = getItem(position);
            itemType = mItemTypesMap.get(t.getClass());
            if (itemType == null) {
                throw new EasyAdapterException("Cannot load item : " + t.getClass()
                        + ". Check if the item has been added");
            }
        }

        return itemType;
    }

    public void add(T object) {
        synchronized (mLock) {
            // Once a snapshot exists, changes go into it and reach mData only when
            // notifyDataSetChanged copies it back.
            if (mOriginalData != null) {
                mOriginalData.add(object);
            } else {
                mData.add(object);
            }
        }

        // Notification happens outside the lock; the overridden notifyDataSetChanged takes the
        // lock itself when it copies the snapshot.
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void addAll(Collection<T> collection) {
        synchronized (mLock) {
            if (mOriginalData != null) {
                mOriginalData.addAll(collection);
            }
            else {
                mData.addAll(collection);
            }
        }

        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void insert(T object, int index) {
        synchronized (mLock) {
            if (mOriginalData != null) {
                mOriginalData.add(index, object);
            } else {
                mData.add(index, object);
            }
        }

        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void remove(T object) {
        synchronized (mLock) {
            if (mOriginalData != null) {
                mOriginalData.remove(object);
            } else {
                mData.remove(object);
            }
        }

        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void clear() {
        synchronized (mLock) {
            if (mOriginalData != null) {
                mOriginalData.clear();
            } else {
                mData.clear();
            }
        }

        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void sort(Comparator<T> comparator) {
        synchronized (mLock) {
            if (mOriginalData != null) {
                Collections.sort(mOriginalData, comparator);
            } else {
                Collections.sort(mData, comparator);
            }
        }

        if (mNotifyOnChange) notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Refills the displayed list with every item of the snapshot, so an active filter result
        // is replaced by the full set.
        if (mOriginalData != null) {
            synchronized (mLock) {
                mData.clear();
                mData.addAll(mOriginalData);
            }
        }
        super.notifyDataSetChanged();
    }

    public void setParent(Object parent) {
        this.mParent = new WeakReference<Object>(parent);
    }

    public void setItemTypeCreator(IItemTypeCreator creator) {
        this.mItemTypeCreator = creator;
    }

    public void setViewBinder(IViewBinder viewBinder) {
        this.mViewBinder = viewBinder;
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.mNotifyOnChange = notifyOnChange;
    }

    @Override
    public void addItemType(Class dataClass, Class<? extends IDataBinder> dataBinder,
                            int layoutId) {
        // A class that is already registered is logged and ignored, and the first registration is
        // kept.
        if (mItemTypesMap.containsKey(dataClass)) {
            Logger.d(dataClass + " has been added!");
        } else {
            // EasyItemTypeCreator is the default when no creator was set.
            if (this.mItemTypeCreator == null) {
                this.mItemTypeCreator = new EasyItemTypeCreator();
            }

            // The next id is passed before addItemType increments it, so registrations receive 0,
            // 1, 2 in order.
            ItemType itemType =
                    mItemTypeCreator.createItemType(mNextItemTypeId, dataBinder, layoutId);
            addItemType(dataClass, itemType);
        }
    }

    @Override
    public void addItemType(Class dataClass, Class<? extends IDataBinder> dataBinder,
                            Class<? extends View> viewClass) {
        if (mItemTypesMap.containsKey(dataClass)) {
            Logger.d(dataClass + " has been added!");
        } else {
            if (this.mItemTypeCreator == null) {
                this.mItemTypeCreator = new EasyItemTypeCreator();
            }
            ItemType itemType =
                    mItemTypeCreator.createItemType(mNextItemTypeId, dataBinder, viewClass);
            addItemType(dataClass, itemType);
        }
    }

    @Override
    public void addItemType(Class dataClass, Class<? extends IDataBinder> dataBinderClass, Class<? extends View> viewClass, AttributeSet attrs, int defStyleAttr) {
        if (mItemTypesMap.containsKey(dataClass)) {
            Logger.d(dataClass + " has been added!");
        } else {
            if (this.mItemTypeCreator == null) {
                this.mItemTypeCreator = new EasyItemTypeCreator();
            }
            ItemType itemType = mItemTypeCreator.createItemType(mNextItemTypeId, dataBinderClass, viewClass, attrs, defStyleAttr);
            addItemType(dataClass, itemType);
        }
    }

    /**
     * Shared by the public overloads; the first type registered into an empty adapter becomes
     * mUniqueItemType.
     */
    private void addItemType(Class dataItemClass, ItemType itemType) {
        mItemTypesMap.put(dataItemClass, itemType);
        mItemTypeCount = mItemTypeCount + 1;
        mNextItemTypeId++;
        if (mItemTypeCount == UNIQUE_ITEM_COUNT) {
            mUniqueItemType = itemType;
        }
    }

    @Override
    public void removeItemType(Class dataClass) {
        ItemType itemType = mItemTypesMap.get(dataClass);
        if (itemType == null) {
            Logger.d(dataClass + " has not been added!");
        } else {
            mItemTypesMap.remove(dataClass);
            mItemTypeCount = mItemTypeCount - 1;
            // When one type remains, it becomes the unique type, so every item uses it until
            // another type is added.
            if (mItemTypeCount == 0) mUniqueItemType = null;
            else if (mItemTypeCount == UNIQUE_ITEM_COUNT) mUniqueItemType = mItemTypesMap.values().iterator().next();
        }
    }

    public void setEasyFilter(IEasyFilter easyFilter) {
        this.mEasyFilter = easyFilter;
    }

    public void setFilter(Filter filter) {
        this.mFilter = filter;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            // Created once and cached; the adapter is passed as the listener that supplies data
            // and receives results.
            this.mFilter = new EasyAdapterFilter<>(this);
        }
        return this.mFilter;
    }

    @Override
    public List<T> obtainOriginalData() {
        // The snapshot is taken once from whatever mData holds at that moment, and later calls
        // return the same list.
        if (mOriginalData == null) {
            synchronized (mLock) {
                mOriginalData = new ArrayList<T>(mData);
            }
        }

        return mOriginalData;
    }

    @Override
    public void onPerformFiltering(CharSequence constraint, List originData, List resultsData) {
        // Without an IEasyFilter the result is a copy of the original data, so filtering changes
        // nothing.
        if (mEasyFilter == null) {
            resultsData.clear();
            resultsData.addAll(originData);
            Logger.e("Not set the EasyFilter!");
            return;
        }

        this.mEasyFilter.performFiltering(constraint, originData, resultsData);
    }

    @Override
    public void onFilterCompleted(List resultsData, int count) {
        // The result list replaces mData by reference.
        this.mData = resultsData;
        if (count > 0) {
            // The superclass method is called instead of the override, which would copy
            // mOriginalData back over the filtered result; an empty result invalidates the list
            // instead.
            super.notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }
}
