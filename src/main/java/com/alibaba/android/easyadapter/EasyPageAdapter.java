/*
 * Supplies ViewPager pages from a list of items. Each page's view is built once through an
 * IViewBinder from the ItemType registered for the item's class, then cached by position in
 * mCachedViews. A page that scrolls away is only detached from the container and is reused
 * unchanged when it returns. notifyDataSetChanged drops the cache and sets getItemPosition to
 * report pages as gone, so the pager rebuilds them against the current data, while
 * notifyItemChanged rebinds cached views in place. The getDataBinder overloads expose the
 * IDataBinder that each view keeps in its tag.
 */
package com.alibaba.android.easyadapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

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
 * This is a easy PageAdapter for quickly.
 * Do not need to write code for the ViewHolder
 * and support for multiple view rendering.
 * <p/>
 * Using EasyPageAdapter to build View step
 * Step:
 * <p/>
 * <li>1.{@link com.alibaba.android.easyadapter.EasyPageAdapter#EasyPageAdapter(Context)}
 * <p/>
 * <li>2.{@link #addItemType(Class, Class, int)}
 * or {@link #addItemType(Class, Class, Class)}, the second
 * method can support creating the View of custom reflection
 * <p/>
 * <li>3.{@link #instantiateItem(ViewGroup, int)}
 */
public class EasyPageAdapter<T> extends PagerAdapter implements IItemTypeAdder {

    private static final int UNIQUE_ITEM_COUNT = 1;

    protected Context mContext;

    protected List<T> mData;

    /**
     * Number of getItemPosition calls still to answer POSITION_NONE; notifyDataSetChanged sets it.
     */
    private int mViewCount = 0;

    /**
     * Keyed by position, so after data changes the cached views stay tied to their old positions
     * until notifyDataSetChanged clears them.
     */
    protected SparseArray<View> mCachedViews;

    private boolean mNotifyOnChange = false;

    private Map<Class<T>, ItemType> mItemTypesMap;

    private ItemType mUniqueItemType;

    /**
     * Number of registered types, also passed as the id of the next type.
     */
    private int mItemTypeCount;

    protected IItemTypeCreator mItemTypeCreator;

    protected WeakReference<Object> mParent;

    protected IViewBinder mViewBinder;

    private final Object mLock = new Object();

    public EasyPageAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<T>();
        mCachedViews = new SparseArray<View>();
        mItemTypesMap = new HashMap<Class<T>, ItemType>();

        // Created eagerly, so a binder is ready even when setViewBinder is never called.
        this.mViewBinder = new EasyViewBinder(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = mCachedViews.get(position);
        // Data is bound only when the view is first built; a cached view is returned as it was
        // last bound, and notifyItemChanged is what refreshes it.
        if (convertView == null) {
            ItemType itemType = getItemType(position);
            convertView = this.mViewBinder.createDataBinder(itemType, this.mParent);
            mCachedViews.put(position, convertView);

            // the view's tag under this key holds its IDataBinder
            IDataBinder dataBinder =
                    (IDataBinder) convertView.getTag(IViewBinder.TAG_BINDER_KEY);

            dataBinder.bindDataToBinder(this.mData.get(position), position, getCount());
        }

        // The view is added on every call because destroyItem removes it from the container but
        // keeps it cached.
        container.addView(convertView);

        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; mCachedViews still holds it for the next instantiateItem at this
        // position.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // After a data change the first calls, one per item or previously cached page, report
        // every page as gone, forcing the pager to rebuild them. Later calls fall back to the
        // default answer. For example, with 3 items and no more cached pages, three calls return
        // POSITION_NONE and the fourth does not.
        if (mViewCount > 0) {
            mViewCount--;
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void notifyDataSetChanged() {
        // Takes the larger of the item count and the cached page count, so every page the pager
        // may still hold is reported gone; for example, 5 cached pages and 2 items give 5.
        mViewCount = Math.max(getCount(), mCachedViews.size());
        // Clearing the cache makes instantiateItem build and bind fresh views for every position.
        mCachedViews.clear();

        super.notifyDataSetChanged();
    }

    public void notifyItemChanged() {
        final int count = getCount();
        // Only positions within the current data are visited, so cached views at positions past
        // the end are left as they are.
        for (int i = 0; i < count; i++) {
            View convertView = mCachedViews.get(i);
            // pages that were never instantiated have no cached view
            if (convertView == null) continue;
            T t = mData.get(i);
            IDataBinder dataBinder =
                    (IDataBinder) convertView.getTag(IViewBinder.TAG_BINDER_KEY);

            dataBinder.bindDataToBinder(t, i, count);
        }
    }

    public void notifyItemChanged(int position) {
        View convertView = mCachedViews.get(position);
        // A position with no cached view is skipped; it is bound when its page is first
        // instantiated.
        if (convertView == null) return;
        T t = mData.get(position);
        IDataBinder dataBinder = (IDataBinder) convertView.getTag(IViewBinder.TAG_BINDER_KEY);

        dataBinder.bindDataToBinder(t, position, getCount());
    }

    private ItemType getItemType(int position) {
        ItemType itemType = null;
        // With one registered type every item uses it regardless of class; otherwise the item's
        // exact runtime class must be registered, or an EasyAdapterException is thrown, which also
        // happens when no type is registered.
        if (mItemTypeCount == UNIQUE_ITEM_COUNT) {
            itemType = mUniqueItemType;
        } else {
            T t = mData.get(position);
            itemType = mItemTypesMap.get(t.getClass());
        }

        if (itemType == null) {
            throw new EasyAdapterException("Cannot load item : " + mData.get(position).getClass()
                    + ". Check if the item has been added");
        }

        return itemType;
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

    public IDataBinder getDataBinder(int position) {
        View convertView = mCachedViews.get(position);
        if (convertView != null) {
            return (IDataBinder) convertView
                    .getTag(IViewBinder.TAG_BINDER_KEY);
        }

        // Null when the page at this position has not been built since the cache was last cleared.
        return null;
    }

    public IDataBinder getDataBinder(View view) {
        return (IDataBinder) view.getTag(IViewBinder.TAG_BINDER_KEY);
    }

    public IDataBinder getDataBinder(T item) {
        IDataBinder dataBinder = null;
        final int count = getCount();

        for (int i = 0; i < count; i++) {
            T t = mData.get(i);
            // Matches by equals and stops at the first match; the result stays null when no item
            // matches or its page is not cached.
            if (t.equals(item)) {
                dataBinder = getDataBinder(i);
                break;
            }
        }

        return dataBinder;
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.mNotifyOnChange = notifyOnChange;
    }

    public void add(T object) {
        synchronized (mLock) {
            mData.add(object);
        }

        // Mutations do not clear the cache unless notify-on-change is on, so cached views stay at
        // their old positions.
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void addAll(Collection<T> collection) {
        synchronized (mLock) {
            mData.addAll(collection);
        }

        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void insert(T object, int index) {
        synchronized (mLock) {
            mData.add(index, object);
        }

        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void remove(T object) {
        synchronized (mLock) {
            mData.remove(object);
        }

        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void clear() {
        synchronized (mLock) {
            mData.clear();
        }

        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void sort(Comparator<T> comparator) {
        synchronized (mLock) {
            Collections.sort(mData, comparator);
        }

        if (mNotifyOnChange) notifyDataSetChanged();
    }

    @Override
    public void addItemType(Class dataClass, Class<? extends IDataBinder> dataBinderClass,
                            int layoutId) {
        // A class that is already registered is logged and ignored.
        if (mItemTypesMap.containsKey(dataClass)) {
            Logger.d(dataClass.toString() + " has been added!");
        } else {
            if (this.mItemTypeCreator == null) {
                this.mItemTypeCreator = new EasyItemTypeCreator();
            }

            // The id is the current type count, so registrations into an empty adapter receive 0,
            // 1, 2 in order.
            ItemType itemType =
                    mItemTypeCreator.createItemType(mItemTypeCount, dataBinderClass, layoutId);
            addItemType(dataClass, itemType);
        }
    }

    @Override
    public void addItemType(Class dataClass, Class<? extends IDataBinder> dataBinderClass,
                            Class<? extends View> viewClass) {
        if (mItemTypesMap.containsKey(dataClass)) {
            Logger.d(dataClass.toString() + " has been added!");
        } else {
            if (this.mItemTypeCreator == null) {
                this.mItemTypeCreator = new EasyItemTypeCreator();
            }
            ItemType itemType =
                    mItemTypeCreator.createItemType(mItemTypeCount, dataBinderClass, viewClass);
            addItemType(dataClass, itemType);
        }
    }

    @Override
    public void addItemType(Class dataClass, Class<? extends IDataBinder> dataBinderClass, Class<? extends View> viewClass, AttributeSet attrs, int defStyleAttr) {
        if (mItemTypesMap.containsKey(dataClass)) {
            Logger.d(dataClass.toString() + " has been added!");
        } else {
            if (this.mItemTypeCreator == null) {
                this.mItemTypeCreator = new EasyItemTypeCreator();
            }
            ItemType itemType = mItemTypeCreator.createItemType(mItemTypeCount, dataBinderClass, viewClass, attrs, defStyleAttr);
            addItemType(dataClass, itemType);
        }
    }

    /**
     * The first type registered into an empty adapter becomes mUniqueItemType.
     */
    private void addItemType(Class dataItemClass, ItemType itemType) {
        mItemTypesMap.put(dataItemClass, itemType);
        mItemTypeCount = mItemTypeCount + 1;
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
            mItemTypeCount = mItemTypeCount - 1;
            // When one type remains, it becomes the unique type used for every item.
            if (mItemTypeCount == 0) mUniqueItemType = null;
            else if (mItemTypeCount == UNIQUE_ITEM_COUNT)
                mUniqueItemType = mItemTypesMap.values().iterator().next();
        }
    }
}
