package com.alibaba.android.easyadapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.android.easyadapter.binder.EasyViewBinder;
import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.alibaba.android.easyadapter.binder.IViewBinder;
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
 * A View adapter which takes mView in the mData model.
 */
public class EasyViewAdapter<T> implements IItemTypeAdder {

    /**
     * With exactly one item type registered, every position uses it without a class lookup.
     */
    private static final int UNIQUE_ITEM_COUNT = 1;

    // Fields related to the data and the item types
    private Map<Class<T>, ItemType> mItemTypesMap;

    private List<T> mData;

    private int mItemTypeCount;

    private ItemType mUniqueItemType;

    private final Object mLock = new Object();

    protected boolean mNotifyOnChange = false;

    // Collaborator
    protected IViewBinder mViewBinder;

    protected WeakReference<Object> mParent;

    /**
     * Built views keyed by position. A view is created and bound once, then reused until
     * notifyDataSetChanged clears the cache.
     */
    private SparseArray<View> mCachedViews;

    protected IItemTypeCreator mItemTypeCreator;

    //flag
    protected boolean mIsAttachBind;

    /**
     * When set, getView creates views but never binds data. Callers bind through getDataBinder.
     */
    protected boolean mIsCustomizeBind;


    public EasyViewAdapter(Context context) {
        mItemTypesMap = new HashMap<>();
        mData = new ArrayList<>();
        mCachedViews = new SparseArray<>();

        mViewBinder = new EasyViewBinder(context);
    }

    public int getCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * Get all the views of this adapter.
     *
     * @return Return all the views of this adapter.
     */
    public List<View> getAllViews() {
        // Every position is built and cached eagerly, binding each one unless customize bind is
        // on.
        List<View> viewList = new ArrayList<>();
        int size = getCount();

        for (int i = 0; i < size; i++) {
            View itemView = getView(i);
            viewList.add(itemView);
        }

        return viewList;
    }

    public View getView(final int position) {
        // A cached view is returned without rebinding. Data changes show only after
        // notifyDataSetChanged or notifyItemChanged.
        View itemView = mCachedViews.get(position);
        if (itemView == null) {

            ItemType itemType = getItemType(position);
            itemView = mViewBinder.createDataBinder(itemType, mParent);

            mCachedViews.put(position, itemView);

            if (!mIsCustomizeBind) {//not performed if customizing invoked
                if (mIsAttachBind) {
                    // Data is bound on every attach, using the position captured when the view was
                    // built and the item at that position at attach time.
                    itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            IDataBinder dataBinder = (IDataBinder) v.getTag(IViewBinder.TAG_BINDER_KEY);

                            T dataItem = getItem(position);
                            dataBinder.bindDataToBinder(dataItem, position, getCount());
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                        }
                    });
                } else {//not attach bind

                    // Binds at creation, using the binder stored under IViewBinder.TAG_BINDER_KEY.
                    IDataBinder dataBinder = (IDataBinder) itemView.getTag(IViewBinder.TAG_BINDER_KEY);

                    T dataItem = getItem(position);
                    dataBinder.bindDataToBinder(dataItem, position, getCount());
                }
            }
        }
        return itemView;
    }
    /**
     * Get the data binder related to the view.
     *
     * @param position the position of the data item
     */
    public IDataBinder getDataBinder(int position) {
        // Builds, caches and (by mode) binds the view if it is not cached yet.
        View itemView = getView(position);
        if (itemView != null) {
            return (IDataBinder) itemView.getTag(IViewBinder.TAG_BINDER_KEY);
        } else {
            return null;
        }
    }

    /**
     * Get the dataBinder related to the view passed by argument.
     *
     * @param view the View
     */
    public IDataBinder getDataBinder(View view) {
        return (IDataBinder) view.getTag(IViewBinder.TAG_BINDER_KEY);

    }

    /**
     * Get dataBinder
     *
     * @param dataItem dataItem
     * @return dataBinder
     */
    public IDataBinder getDataBinder(T dataItem) {
        // Linear scan using equals. The first match wins, and null is returned when none matches.
        // Stored items must be non-null or equals throws.
        IDataBinder dataBinder = null;
        int count = getCount();

        for (int i = 0; i < count; i++) {
            T dataItemPerform = getItem(i);
            if (dataItemPerform.equals(dataItem)) {
                dataBinder = getDataBinder(i);
                break;
            }
        }

        return dataBinder;
    }

    /**
     * Set the parent of this adapter.
     *
     * @param parent parent of adapter
     */
    public void setParent(Object parent) {
        mParent = new WeakReference<>(parent);
    }

    /**
     * Set {@link IItemTypeCreator } instance as a customized creator of item type
     */
    public void setItemTypeCreator(IItemTypeCreator creator) {
        mItemTypeCreator = creator;
    }

    /************************ core api ***********************/
    /**
     * Set related viewBinder. IViewBinder is a part of MVT model which has been mentioned before.
     * It's core object to connect data and view working together, in other word, is the controller to date-bind.
     */
    public void setViewBinder(IViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

    /************************operation api for data***********************/

    /**
     * Set this adapter notifying follow the change of data.
     *
     * @param notifyOnChange
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    /**
     * Add data to mData and refreshBindView UI(optional) when calling.
     *
     * @param object data
     */
    public void add(T object) {
        synchronized (mLock) {
            mData.add(object);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Add a collection of data to the mData and refreshBindView UI(optional) when calling.
     *
     * @param collection a collection of data
     */
    public void addAll(Collection<T> collection) {
        synchronized (mLock) {
            mData.addAll(collection);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Insert data into the mData of the adapter with specified index and refreshBindView UI(optional) when calling.
     *
     * @param object data to insert.
     * @param index  pointing index in the  list.
     */
    public void insert(T object, int index) {
        synchronized (mLock) {
            mData.add(index, object);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Remove data from the list and refreshBindView UI(optional).
     *
     * @param object data to remove.
     */
    public void remove(T object) {
        synchronized (mLock) {
            mData.remove(object);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Remove all data from the mData and refreshBindView UI(optional)
     */
    public void clear() {
        synchronized (mLock) {
            mData.clear();
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Sort the mData with specified comparator and refreshBindView UI(optional) when calling.
     *
     * @param comparator comparator
     */
    public void sort(Comparator<T> comparator) {
        synchronized (mLock) {
            Collections.sort(mData, comparator);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Remove the cached mView (re-create )
     */
    public void notifyDataSetChanged() {
        // Only drops the cache. Views already handed out keep their old data, and new views are
        // built on the next getView.
        mCachedViews.clear();
    }

    /**
     * Bind data to views for each Item.
     */
    public void notifyItemChanged() {
        // Rebinds cached views in place. Every position must have been built through getView since
        // the last notifyDataSetChanged, since each cached view is dereferenced.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            View view = mCachedViews.get(i);
            T dataItem = mData.get(i);

            IDataBinder dataBinder = (IDataBinder) view.getTag(IViewBinder.TAG_BINDER_KEY);
            dataBinder.bindDataToBinder(dataItem, i, getCount());
        }
    }

    /**
     * Fresh the special item on a certain position.
     *
     * @param position position
     */
    public void notifyItemChanged(int position) {
        // The view at this position must already be cached.
        View view = mCachedViews.get(position);
        T dataItem = mData.get(position);

        IDataBinder dataBinder = (IDataBinder) view.getTag(IViewBinder.TAG_BINDER_KEY);
        dataBinder.bindDataToBinder(dataItem, position, getCount());
    }

    /**
     * Enable customizing to bind view.
     * Then {@link #getView(int)} no longer binds data and the developers need to bind it manually
     */
    public void enableCustomizeBind() {
        mIsCustomizeBind = true;
    }

    /**
     * Enable bind data to view on the going of attached to window
     */
    public void enableAttachBind() {
        // Attach bind clears customize bind. Calling enableCustomizeBind afterwards stops all
        // automatic binding, because customize is checked first.
        mIsAttachBind = true;
        mIsCustomizeBind = false;
    }

    /************************ item type related ***********************/

    private ItemType getItemType(int position) {
        ItemType itemType = null;

        // In the single-type case the item's class is not checked.
        if (mItemTypeCount == UNIQUE_ITEM_COUNT) {
            itemType = mUniqueItemType;
        } else {
            T dataItem = mData.get(position);
            itemType = mItemTypesMap.get(dataItem.getClass());
        }

        // A class with no registered type, including a subclass of a registered one, throws here.
        if (itemType == null) {
            throw new EasyAdapterException("Cannot load item : " + mData.get(position).getClass()
                    + ". Check if the item has been added");
        }

        return itemType;
    }

    @Override
    public void addItemType(Class dataClass, Class<? extends IDataBinder> dataBinderClass, int layoutId) {
        if (mItemTypesMap.containsKey(dataClass)) {
            Logger.d(dataClass.toString() + " has been added!");
        } else {
            if (mItemTypeCreator == null) {
                mItemTypeCreator = new EasyItemTypeCreator();
            }
            // The type id is the count of types so far, in registration order.
            ItemType wrapper = mItemTypeCreator.createItemType(mItemTypeCount, dataBinderClass, layoutId);
            addItemType(dataClass, wrapper);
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
            ItemType wrapper = mItemTypeCreator.createItemType(mItemTypeCount, dataBinderClass, viewClass);
            addItemType(dataClass, wrapper);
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
            ItemType wrapper = mItemTypeCreator.createItemType(mItemTypeCount, dataBinderClass, viewClass, attrs, defStyleAttr);
            addItemType(dataClass, wrapper);
        }
    }

    /**
     * This adapter keeps no id array; types are found only through the item's class.
     */
    private void addItemType(Class dataItemClass, ItemType itemType) {
        mItemTypesMap.put(dataItemClass, itemType);
        mItemTypeCount++;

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
            mItemTypesMap.remove(dataClass);
            mItemTypeCount--;

            if (mItemTypeCount == UNIQUE_ITEM_COUNT) {
                mUniqueItemType = mItemTypesMap.values().iterator().next();
            }
        }
    }
}
