package com.alibaba.android.easyadapter.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.alibaba.android.easyadapter.binder.EasyViewBinder;
import com.alibaba.android.easyadapter.binder.IViewBinder;
import com.alibaba.android.easyadapter.itemtype.EasyItemTypeCreator;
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
 * A expandable listview adapter
 *
 * @param <T> base item data type
 */
public class EasyExpandableListAdapter<T> extends BaseExpandableListAdapter {
    /**
     * the item data type for expandable listview
     */
    public enum ItemDataType {
        TYPE_GROUP,
        TYPE_CHILD;
    }

    /**
     * the numbers of item types
     */
    private int mGroupItemTypeCount = 0;

    private int mChildItemTypeCount = 0;
    private static final int UNIQUE_ITEM_COUNT = 1;

    /**
     * the ids given to the next group and child item types. Ids are never reused, so these are
     * also the group and child type counts
     */
    private int mNextGroupItemTypeId = 0;

    private int mNextChildItemTypeId = 0;

    /**
     * the registered group and child item types, in the order they were added
     */
    private final List<ItemType> mGroupItemTypes = new ArrayList<ItemType>();

    private final List<ItemType> mChildItemTypes = new ArrayList<ItemType>();

    /**
     * the unique group item type. It is available when {@link #mGroupItemTypeCount} == 1
     */
    protected ItemType mUniqueGroupItemType;

    /**
     * the unique child item type. It is available when {@link #mChildItemTypeCount} == 1
     */
    protected ItemType mUniqueChildItemType;
    /**
     * if notify data change when data changes
     */
    protected boolean mNotifyOnChange = false;

    /**
     * the data lock
     */
    private final Object mLock = new Object();

    /**
     * the group data list
     */
    protected List<T> mGroupData;

    /**
     * the child data list
     */
    protected List<List<T>> mChildData;

    /**
     * the context
     */
    protected final Context mContext;

    /**
     * the item type creator
     */
    protected IItemTypeCreator mItemTypeCreator;

    /**
     * the group item type map
     */
    protected Map<Class<T>, ItemType> mItemTypesMap;

    /**
     * the child item type map, apart from the group one, so a class can be both a group and a child
     */
    protected Map<Class<T>, ItemType> mChildItemTypesMap;

    /**
     * the viewbinder
     */
    protected IViewBinder mViewBinder;

    /**
     * the parent
     */
    protected WeakReference<Object> mParent;

    /**
     * constructor
     *
     * @param context the context
     */
    public EasyExpandableListAdapter(Context context) {
        mGroupData = new ArrayList<T>();
        mChildData = new ArrayList<List<T>>();
        mContext = context;
        mItemTypesMap = new HashMap<Class<T>, ItemType>();
        mChildItemTypesMap = new HashMap<Class<T>, ItemType>();
    }

    @Override
    public int getGroupCount() {
        return mGroupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition < mChildData.size() ? mChildData.get(groupPosition).size() : 0;
    }

    @Override
    public T getGroup(int groupPosition) {
        return mGroupData.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return mChildData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            ItemType itemType = getGroupItemType(groupPosition);
            if (mViewBinder == null) {
                mViewBinder = new EasyViewBinder(mContext);
            }
            convertView = mViewBinder.createDataBinder(itemType, mParent);
        }
        // the data binder is kept as a tag of the item view
        @SuppressWarnings("unchecked")
        IExpandDataBinder<T> groupBinder =
                (IExpandDataBinder<T>) convertView.getTag(IViewBinder.TAG_BINDER_KEY);
        T groupItem = getGroup(groupPosition);

        groupBinder.bindDataToBinder(groupItem, groupPosition, getGroupCount(), isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            ItemType itemType = getChildItemType(groupPosition, childPosition);
            if (mViewBinder == null) {
                mViewBinder = new EasyViewBinder(mContext);
            }
            convertView = mViewBinder.createDataBinder(itemType, mParent);
        }

        @SuppressWarnings("unchecked")
        IExpandDataBinder<T> childBinder =
                (IExpandDataBinder<T>) convertView.getTag(IViewBinder.TAG_BINDER_KEY);

        T childItem = getChild(groupPosition, childPosition);
        childBinder.bindDataToBinder(childItem, childPosition,
                getChildrenCount(groupPosition), false);
        return convertView;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (mChildItemTypeCount == UNIQUE_ITEM_COUNT) {
            return 0;
        }
        T childItem = mChildData.get(groupPosition).get(childPosition);
        ItemType itemType = mChildItemTypesMap.get(childItem.getClass());
        if (itemType == null) {
            throw new EasyAdapterException(
                    "Cannot load item : " + childItem.getClass()
                            + ". Check if the item has been added");
        }
        return itemType.getItemTypeId();
    }

    @Override
    public int getChildTypeCount() {
        return mNextChildItemTypeId;
    }

    @Override
    public int getGroupType(int groupPosition) {
        if (mGroupItemTypeCount == UNIQUE_ITEM_COUNT) {
            return 0;
        }
        T groupItem = mGroupData.get(groupPosition);
        ItemType itemType = mItemTypesMap.get(groupItem.getClass());
        if (itemType == null) {
            throw new EasyAdapterException(
                    "Cannot load item : " + groupItem.getClass()
                            + ". Check if the item has been added");
        }
        return itemType.getItemTypeId();
    }

    @Override
    public int getGroupTypeCount() {
        return mNextGroupItemTypeId;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private ItemType getGroupItemType(int groupPosition) {
        ItemType itemType;
        if (mGroupItemTypeCount == UNIQUE_ITEM_COUNT) {
            itemType = mUniqueGroupItemType;
        } else {
            T groupItem = getGroup(groupPosition);
            itemType = mItemTypesMap.get(groupItem.getClass());
            if (itemType == null) {
                throw new EasyAdapterException(
                        "Cannot load item : " + groupItem.getClass()
                                + ". Check if the item has been added");
            }
        }
        return itemType;
    }

    private ItemType getChildItemType(int groupPosition, int childPosition) {
        ItemType itemType;
        if (mChildItemTypeCount == UNIQUE_ITEM_COUNT) {
            itemType = mUniqueChildItemType;
        } else {
            T childItem = getChild(groupPosition, childPosition);
            itemType = mChildItemTypesMap.get(childItem.getClass());
            if (itemType == null) {
                throw new EasyAdapterException(
                        "Cannot load item : " + childItem.getClass()
                                + ". Check if the item has been added");
            }
        }
        return itemType;
    }

    /**
     * add the item type with layoutId
     *
     * @param dataItemClass      the item data class
     * @param dataBinderClass  the item viewholder class
     * @param layoutId           the layout id
     */
    @SuppressWarnings("unchecked")
    public void addItemType(ItemDataType itemDataType, Class dataItemClass,
                            Class<? extends IExpandDataBinder> dataBinderClass, int layoutId) {
        if (mItemTypeCreator == null) {
            mItemTypeCreator = new EasyItemTypeCreator();
        }
        if (itemDataType == ItemDataType.TYPE_GROUP) {
            if (mItemTypesMap.containsKey(dataItemClass)) {
                Logger.d(dataItemClass + " has been added!");
                return;
            }
            ItemType itemType =
                    mItemTypeCreator.createItemType(mNextGroupItemTypeId, dataBinderClass, layoutId);
            addGroupItemType(dataItemClass, itemType);
        } else {
            if (mChildItemTypesMap.containsKey(dataItemClass)) {
                Logger.d(dataItemClass + " has been added!");
                return;
            }
            ItemType itemType =
                    mItemTypeCreator.createItemType(mNextChildItemTypeId, dataBinderClass, layoutId);
            addChildItemType(dataItemClass, itemType);
        }
    }

    /**
     * add the item type with viewType
     *
     * @param dataItemClass      the item data class
     * @param dataBinderClass  the item viewholder class
     * @param viewClass         the view class
     * @param attributeSet      the attribute set
     * @param styleId           the style id
     */
    @SuppressWarnings("unchecked")
    public void addItemType(ItemDataType itemDataType, Class dataItemClass,
                            Class<? extends IExpandDataBinder> dataBinderClass,
                            Class<? extends View> viewClass, AttributeSet attributeSet,
                            int styleId) {
        if (mItemTypeCreator == null) {
            mItemTypeCreator = new EasyItemTypeCreator();
        }
        if (itemDataType == ItemDataType.TYPE_GROUP) {
            if (mItemTypesMap.containsKey(dataItemClass)) {
                Logger.d(dataItemClass + " has been added!");
                return;
            }
            ItemType itemType =
                    mItemTypeCreator.createItemType(mNextGroupItemTypeId, dataBinderClass, viewClass,
                            attributeSet, styleId);
            addGroupItemType(dataItemClass, itemType);
        } else {
            if (mChildItemTypesMap.containsKey(dataItemClass)) {
                Logger.d(dataItemClass + " has been added!");
                return;
            }
            ItemType itemType =
                    mItemTypeCreator.createItemType(mNextChildItemTypeId, dataBinderClass, viewClass,
                            attributeSet, styleId);
            addChildItemType(dataItemClass, itemType);
        }
    }

    /**
     * add the item type with view
     *
     * @param dataItemClass      the item data class
     * @param dataBinderClass  the item viewholder class
     * @param view              the item view class
     */
    @SuppressWarnings("unchecked")
    public void addItemType(ItemDataType itemDataType, Class dataItemClass,
                            Class<? extends IExpandDataBinder> dataBinderClass, Class<? extends View> view) {
        if (mItemTypeCreator == null) {
            mItemTypeCreator = new EasyItemTypeCreator();
        }
        if (itemDataType == ItemDataType.TYPE_GROUP) {
            if (mItemTypesMap.containsKey(dataItemClass)) {
                Logger.d(dataItemClass + " has been added!");
                return;
            }
            ItemType itemType =
                    mItemTypeCreator.createItemType(mNextGroupItemTypeId, dataBinderClass,
                            view);
            addGroupItemType(dataItemClass, itemType);
        } else {
            if (mChildItemTypesMap.containsKey(dataItemClass)) {
                Logger.d(dataItemClass + " has been added!");
                return;
            }
            ItemType itemType =
                    mItemTypeCreator.createItemType(mNextChildItemTypeId, dataBinderClass,
                            view);
            addChildItemType(dataItemClass, itemType);
        }
    }

    /**
     * remove item type
     *
     * @param itemDataType  group or child type
     * @param itemDataClass the item data class
     */
    public void removeItemType(ItemDataType itemDataType, Class itemDataClass) {
        if (itemDataType == ItemDataType.TYPE_GROUP) {
            ItemType itemType = mItemTypesMap.get(itemDataClass);
            if (itemType == null) {
                Logger.d(itemDataClass + " has not been added!");
            } else {
                mItemTypesMap.remove(itemDataClass);
                mGroupItemTypes.remove(itemType);
                mGroupItemTypeCount--;
                if (mGroupItemTypeCount == 0) {
                    mUniqueGroupItemType = null;
                } else if (mGroupItemTypeCount == UNIQUE_ITEM_COUNT) {
                    mUniqueGroupItemType = mGroupItemTypes.get(0);
                }
            }
        } else if (itemDataType == ItemDataType.TYPE_CHILD) {
            ItemType itemType = mChildItemTypesMap.get(itemDataClass);
            if (itemType == null) {
                Logger.d(itemDataClass + " has not been added!");
            } else {
                mChildItemTypesMap.remove(itemDataClass);
                mChildItemTypes.remove(itemType);
                mChildItemTypeCount--;
                if (mChildItemTypeCount == 0) {
                    mUniqueChildItemType = null;
                } else if (mChildItemTypeCount == UNIQUE_ITEM_COUNT) {
                    mUniqueChildItemType = mChildItemTypes.get(0);
                }
            }
        }
    }

    /**
     * add group item type
     *
     * @param dataItemClass the item data class
     * @param itemType      the item type
     */
    private void addGroupItemType(Class dataItemClass, ItemType itemType) {
        mItemTypesMap.put(dataItemClass, itemType);
        mGroupItemTypes.add(itemType);
        mGroupItemTypeCount++;
        mNextGroupItemTypeId++;
        if (mGroupItemTypeCount == 1) {
            mUniqueGroupItemType = itemType;
        }
    }

    /**
     * add children item type
     *
     * @param dataItemClass the item data class
     * @param itemType      the item type
     */
    private void addChildItemType(Class dataItemClass, ItemType itemType) {
        mChildItemTypesMap.put(dataItemClass, itemType);
        mChildItemTypes.add(itemType);
        mChildItemTypeCount++;
        mNextChildItemTypeId++;
        if (mChildItemTypeCount == 1) {
            mUniqueChildItemType = itemType;
        }
    }

    /**
     * set parent
     *
     * @param parent the parent
     */
    public void setParent(Object parent) {
        mParent = new WeakReference<Object>(parent);
    }

    /**
     * set the item type creator
     *
     * @param itemTypeCreator the item type create
     */
    public void setItemTypeCreator(IItemTypeCreator itemTypeCreator) {
        mItemTypeCreator = itemTypeCreator;
    }

    /**
     * set the viewbinder
     *
     * @param viewBinder the viewbinder
     */
    public void setViewBinder(IViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

    /**
     * the the binder data need to notify change
     *
     * @param notifyOnChange whether to notify after each data change
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    /**
     * add group data
     *
     * @param object the item
     */
    public void addGroup(T object) {
        synchronized (mLock) {
            mGroupData.add(object);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * add all group data
     *
     * @param dataCollection the item list
     */
    public void addAllGroup(Collection<T> dataCollection) {
        synchronized (mLock) {
            mGroupData.addAll(dataCollection);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * insert group data
     *
     * @param object the item
     * @param index  the item index
     */
    public void insertGroup(T object, int index) {
        synchronized (mLock) {
            mGroupData.add(index, object);
            if (index < mChildData.size()) {
                mChildData.add(index, new ArrayList<T>());
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * remove the group data
     *
     * @param object the item
     */
    public void removeGroup(T object) {
        synchronized (mLock) {
            int index = mGroupData.indexOf(object);
            if (index >= 0) {
                mGroupData.remove(index);
                if (index < mChildData.size()) {
                    mChildData.remove(index);
                }
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * clear all group data
     */
    public void clearGroup() {
        synchronized (mLock) {
            mGroupData.clear();
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * sort the group datas
     *
     * @param comparator the comparator
     */
    public void sortGroup(Comparator<T> comparator) {
        synchronized (mLock) {
            Collections.sort(mGroupData, comparator);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * add the children data
     *
     * @param groupPosition the group position
     * @param object        the item
     */
    public void addChild(int groupPosition, T object) {
        synchronized (mLock) {
            if (groupPosition >= mChildData.size()) {
                while (mChildData.size() < groupPosition) {
                    mChildData.add(new ArrayList<T>());
                }
                List<T> childList = new ArrayList<T>();
                childList.add(object);
                mChildData.add(childList);
            } else {
                List<T> childList = mChildData.get(groupPosition);
                childList.add(object);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * add the item datas
     *
     * @param groupPosition the group position
     * @param listData      the child datas
     */
    public void addChildList(int groupPosition, List<T> listData) {
        synchronized (mLock) {
            if (groupPosition >= mChildData.size()) {
                while (mChildData.size() < groupPosition) {
                    mChildData.add(new ArrayList<T>());
                }
                List<T> childList = new ArrayList<T>();
                childList.addAll(listData);
                mChildData.add(childList);
            } else {
                List<T> childList = mChildData.get(groupPosition);
                childList.addAll(listData);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * add child data list
     *
     * @param listData the data list
     */
    public void addChildAll(List<List<T>> listData){
        synchronized (mLock){
            mChildData.addAll(listData);
        }
        if (mNotifyOnChange){
            notifyDataSetChanged();
        }
    }

    /**
     * insert the child item
     *
     * @param groupPosition the group position
     * @param object        the item
     * @param index         the child index
     */
    public void inserChild(int groupPosition, T object, int index) {
        synchronized (mLock) {
            if (groupPosition >= mChildData.size()) {
                while (mChildData.size() < groupPosition) {
                    mChildData.add(new ArrayList<T>());
                }
                List<T> childList = new ArrayList<T>();
                childList.add(object);
                mChildData.add(childList);
            } else {
                List<T> childList = mChildData.get(groupPosition);
                childList.add(index, object);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * remove child data
     *
     * @param groupPosition the group position
     * @param object        the item
     */
    public void removeChild(int groupPosition, T object) {
        synchronized (mLock) {
            if (groupPosition >= mChildData.size()) {
                return;
            }
            List<T> childList = mChildData.get(groupPosition);
            if (childList != null) {
                childList.remove(object);
            }
        }

        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * clear child data
     *
     * @param groupPosition the group position
     */
    public void clearChild(int groupPosition) {
        synchronized (mLock) {
            if (groupPosition >= mChildData.size()) {
                return;
            }

            List<T> childList = mChildData.get(groupPosition);
            if (childList != null) {
                childList.clear();
            }
        }

        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * clear all child data
     */
    public void clearAllChild(){
        synchronized (mLock){
            mChildData.clear();
        }

        if (mNotifyOnChange){
            notifyDataSetChanged();
        }
    }

    /**
     * sort the child list
     *
     * @param groupPosition the group position
     * @param comparator    the comparator
     */
    public void sortChild(int groupPosition, Comparator<T> comparator) {
        synchronized (mLock) {
            if (groupPosition >= mChildData.size()) {
                return;
            }

            List<T> childList = mChildData.get(groupPosition);
            if (childList != null) {
                Collections.sort(childList, comparator);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * sorrt all child data lists
     *
     * @param comparator the comparator
     */
    public void sortChildAll(Comparator<T> comparator) {
        synchronized (mLock) {
            for (List<T> childItem : mChildData) {
                Collections.sort(childItem, comparator);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }
}
