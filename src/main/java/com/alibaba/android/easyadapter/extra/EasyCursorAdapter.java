package com.alibaba.android.easyadapter.extra;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;

import com.alibaba.android.easyadapter.binder.EasyViewBinder;
import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.alibaba.android.easyadapter.binder.IViewBinder;
import com.alibaba.android.easyadapter.itemtype.EasyItemTypeCreator;
import com.alibaba.android.easyadapter.itemtype.IItemTypeCreator;
import com.alibaba.android.easyadapter.itemtype.ItemType;
import com.alibaba.android.easyadapter.util.EasyAdapterException;
import com.alibaba.android.easyadapter.util.Logger;

import java.lang.ref.WeakReference;

/**
 * A adapter supports multi view type to display cursor in {@link android.widget.Adapter}
 */
public class EasyCursorAdapter extends BaseAdapter implements
        EasyCursorFilter.CursorFilterClient, Filterable {

    /**
     * Needed in the cursor only when more than one item type is registered. Its value is used as
     * the view type and as the key into mItemTypesMap.
     */
    protected static final String ITEM_TYPE_COLUMN = "_item_type";
    protected static final String ROW_ID_COLUMN = "_id";
    /**
     * With exactly one registered type, the cursor's type column is never read.
     */
    protected static final int UNIQUE_ITEM_COUNT = 1;

    protected boolean mDataValid;

    protected boolean mAutoReQuery;

    protected Context mContext;

    protected Cursor mCursor;

    protected ChangeObserver mChangeObserver;

    protected DataSetObserver mDataSetObserver;

    protected EasyCursorFilter mCursorFilter;

    protected FilterQueryProvider mFilterQueryProvider;

    /**
     * Held weakly so the adapter does not keep the parent alive. The WeakReference itself, not its
     * target, is what reaches the view binder and the parent tag.
     */
    protected WeakReference<Object> mParent;

    protected IViewBinder mViewBinder;

    protected IItemTypeCreator mItemTypeCreator;

    protected SparseArray<ItemType> mItemTypesMap;

    protected ItemType mUniqueItemType;

    protected int mItemTypeCount = 0;

    private CursorToStringConverter mCursorToStringConverter;

    private int mStringConversionColumn = -1;

    protected int mRowIDColumn = -1;

    /**
     * Resolved lazily in getItemViewType, and reset to -1 when the cursor is removed.
     */
    protected int mItemTypeIDColumn = -1;

    public static final int FLAG_AUTO_REQUERY = 0x01;

    public static final int FLAG_REGISTER_CONTENT_OBSERVER = 0x02;

    /**
     * @param context The context where the ListView associated with this
     *                adapter is running
     * @param c       The database cursor.  Can be null if the cursor is not available yet.
     */
    public EasyCursorAdapter(Context context, Cursor c) {
        init(context, c, FLAG_REGISTER_CONTENT_OBSERVER);
    }

    /**
     * @param context The context where the ListView associated with this
     *                adapter is running
     * @param c       The database cursor.  Can be null if the cursor is not available yet.
     * @param flags   Flags used to determine the behavior of the adapter,
     *                currently flags are {@link #FLAG_AUTO_REQUERY} and {@link #FLAG_REGISTER_CONTENT_OBSERVER}.
     */
    public EasyCursorAdapter(Context context, Cursor c, int flags) {
        init(context, c, flags);
    }

    public EasyCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        init(context, c, autoRequery ? FLAG_AUTO_REQUERY : FLAG_REGISTER_CONTENT_OBSERVER);
    }

    protected void init(Context context, Cursor c, int flags) {
        // Auto-requery depends on content notifications, so it forces observer registration.
        if ((flags & FLAG_AUTO_REQUERY) == FLAG_AUTO_REQUERY) {
            flags |= FLAG_REGISTER_CONTENT_OBSERVER;
            mAutoReQuery = true;
        } else {
            mAutoReQuery = false;
        }
        boolean cursorPresent = c != null;
        mCursor = c;
        mDataValid = cursorPresent;
        mContext = context;
        // A cursor without an "_id" column makes the constructor throw IllegalArgumentException.
        mRowIDColumn = cursorPresent ? c.getColumnIndexOrThrow(ROW_ID_COLUMN) : -1;
        if ((flags & FLAG_REGISTER_CONTENT_OBSERVER) == FLAG_REGISTER_CONTENT_OBSERVER) {
            mChangeObserver = new ChangeObserver();
            mDataSetObserver = new MyDataSetObserver();
        } else {
            mChangeObserver = null;
            mDataSetObserver = null;
        }

        if (cursorPresent) {
            if (mChangeObserver != null)
                c.registerContentObserver(mChangeObserver);
            if (mDataSetObserver != null)
                c.registerDataSetObserver(mDataSetObserver);
        }
        mItemTypeCreator = new EasyItemTypeCreator();
        mViewBinder = new EasyViewBinder(mContext);
        mItemTypesMap = new SparseArray<ItemType>();
    }

    @Override
    public int getCount() {
        if (mDataValid && (null != mCursor)) {
            return mCursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (mDataValid && (null != mCursor)) {
            // The shared cursor is returned, moved to the position. Callers must read it before
            // anything moves it again.
            mCursor.moveToPosition(position);
            return mCursor;
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        long id = 0;
        // Returns 0 when there is no valid data or the position cannot be reached.
        if (mDataValid && null != mCursor && mCursor.moveToPosition(position)) {
            id = mCursor.getLong(mRowIDColumn);
        }
        return id;
    }

    @Override
    public int getItemViewType(int position) {
        int typeID = 0;
        // The Adapter contract requires view types in 0..getViewTypeCount()-1. Type ids read from
        // the cursor should therefore follow that range.
        if (mItemTypeCount != UNIQUE_ITEM_COUNT && mDataValid && null != mCursor && mCursor.moveToPosition(position)) {
            if (mItemTypeIDColumn == -1) {
                mItemTypeIDColumn = mCursor.getColumnIndexOrThrow(ITEM_TYPE_COLUMN);
            }
            typeID = mCursor.getInt(mItemTypeIDColumn);
        }
        return typeID;
    }

    @Override
    public int getViewTypeCount() {
        return mItemTypeCount;
    }

    @SuppressWarnings("rawtypes")
    private ItemType getItemType(int position) {
        ItemType itemType;
        if (mItemTypeCount == UNIQUE_ITEM_COUNT) {
            itemType = mUniqueItemType;
        } else {
            int typeID = getItemViewType(position);
            itemType = mItemTypesMap.get(typeID);
            // A type id found in the cursor but never registered fails here rather than producing
            // an unbound view.
            if (itemType == null) {
                throw new EasyAdapterException("Cannot load item : "
                        + typeID + ". Check if the item has been added");
            }
        }

        return itemType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @SuppressWarnings({"ResourceType", "unchecked"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike getDropDownView, this throws instead of returning null when the data is invalid.
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        View v;
        // Only new views go through getItemType. A convertView keeps its existing binder, which
        // relies on the list recycling views by view type.
        if (convertView == null) {
            ItemType itemType = getItemType(position);
            v = mViewBinder.createDataBinder(itemType, mParent);
        } else {
            v = convertView;
        }
        IDataBinder binder = (IDataBinder) v.getTag(IViewBinder.TAG_BINDER_KEY);
        // The binder receives the cursor already positioned at this row.
        binder.bindDataToBinder(mCursor, position, getCount());
        return v;
    }

    @SuppressWarnings({"ResourceType", "unchecked"})
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Stays null, and is returned as null, while the data is invalid.
        View v = null;
        if (mDataValid) {
            mCursor.moveToPosition(position);
            if (convertView == null) {
                ItemType itemType = getItemType(position);
                v = mViewBinder.createDataBinder(itemType, mParent);
            } else {
                v = convertView;
            }
            IDataBinder binder = (IDataBinder) v.getTag(IViewBinder.TAG_BINDER_KEY);
            binder.bindDataToBinder(mCursor, position, getCount());
        }
        return v;
    }

    public Cursor swapCursor(Cursor newCursor) {
        // Returning null for the same cursor keeps changeCursor from closing the cursor still in
        // use.
        if (newCursor == mCursor) {
            return null;
        }
        Cursor oldCursor = mCursor;
        // Observers move from the old cursor to the new one, so the old cursor's notifications no
        // longer reach this adapter.
        if (oldCursor != null) {
            if (mChangeObserver != null)
                oldCursor.unregisterContentObserver(mChangeObserver);
            if (mDataSetObserver != null)
                oldCursor.unregisterDataSetObserver(mDataSetObserver);
        }
        mCursor = newCursor;
        if (newCursor != null) {
            if (mChangeObserver != null)
                newCursor.registerContentObserver(mChangeObserver);
            if (mDataSetObserver != null)
                newCursor.registerDataSetObserver(mDataSetObserver);
            mRowIDColumn = newCursor.getColumnIndexOrThrow(ROW_ID_COLUMN);
            // The type column is optional. A missing column is only logged, so single-type cursors
            // can omit it.
            try {
                mItemTypeIDColumn = newCursor.getColumnIndexOrThrow(ITEM_TYPE_COLUMN);
            } catch (IllegalArgumentException e) {
                mItemTypeIDColumn = -1;
                Logger.e(e.toString());
            }
            mDataValid = true;
            notifyDataSetChanged();
        } else {
            mRowIDColumn = -1;
            mItemTypeIDColumn = -1;
            mDataValid = false;
            // No cursor means no data, so the list is told the data set is invalid rather than
            // changed.
            notifyDataSetInvalidated();
        }
        // The old cursor is returned still open, and the caller then owns it.
        return oldCursor;
    }

    public Filter getFilter() {
        if (mCursorFilter == null) {
            mCursorFilter = new EasyCursorFilter(this);
        }
        return mCursorFilter;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // Without a provider, filtering yields the current cursor unchanged.
        return mFilterQueryProvider != null ? mFilterQueryProvider.runQuery(constraint) : mCursor;
    }

    public FilterQueryProvider getFilterQueryProvider() {
        return mFilterQueryProvider;
    }

    public void setFilterQueryProvider(FilterQueryProvider filterQueryProvider) {
        mFilterQueryProvider = filterQueryProvider;
    }

    public CursorToStringConverter getCursorToStringConverter() {
        return mCursorToStringConverter;
    }

    public void setCursorToStringConverter(CursorToStringConverter cursorToStringConverter) {
        mCursorToStringConverter = cursorToStringConverter;
    }

    public int getStringConversionColumn() {
        return mStringConversionColumn;
    }

    public void setStringConversionColumn(int stringConversionColumn) {
        mStringConversionColumn = stringConversionColumn;
    }

    /**
     * Lookup order is the converter, then the conversion column, then cursor.toString(). A null
     * cursor gives "" only on the last path.
     */
    public CharSequence convertToString(Cursor cursor) {
        return mCursorToStringConverter != null ? mCursorToStringConverter.convertToString(cursor) :
                mStringConversionColumn > -1 ? cursor.getString(mStringConversionColumn) :
                        cursor == null ? "" : cursor.toString();
    }


    protected void onContentChanged() {
        // Requery runs only in auto-requery mode, and its result decides whether the data is
        // valid.
        if (mAutoReQuery && mCursor != null && !mCursor.isClosed()) {
            mDataValid = mCursor.requery();
        }
    }

    /**
     * Adds an item type into this adapter
     *
     * @param typeID        The item type whose id is {@param typeID}
     * @param binderClass   A subclass of {@link com.alibaba.android.easyadapter.binder.IDataBinder} that binds the data to the view
     * @param resourceIDLay The resource id of the view
     */
    public void addItemType(int typeID, Class<? extends IDataBinder> binderClass, int resourceIDLay) {
        // Duplicate ids are ignored with a debug log, so the first registration for an id wins.
        if (mItemTypesMap.get(typeID) != null) {
            Logger.d(typeID + " has been added!");
        } else {
            // The current count, taken before the increment, goes to the creator. For example, the
            // first type added passes 0.
            ItemType<? extends IDataBinder> itemType = mItemTypeCreator.createItemType(mItemTypeCount, binderClass,
                    resourceIDLay);
            addItemType(typeID, itemType);
        }
    }

    /**
     * Adds an item type into this adapter
     *
     * @param typeID     The item type whose id is {@param typeID}
     * @param binderClass A subclass of {@link com.alibaba.android.easyadapter.binder.IDataBinder} that binds the data to the view
     * @param viewClass   A subclass of {@link View}
     */
    public void addItemType(int typeID, Class<? extends IDataBinder> binderClass, Class<? extends View> viewClass) {
        if (mItemTypesMap.get(typeID) != null) {
            Logger.d(typeID + " has been added!");
        } else {
            //noinspection unchecked
            ItemType<? extends IDataBinder> itemType = mItemTypeCreator.createItemType(mItemTypeCount,
                    binderClass, viewClass);
            addItemType(typeID, itemType);
        }
    }

    /**
     * Adds an item type into this adapter
     *
     * @param typeID      The item type whose id is {@param typeID}
     * @param binderClass A subclass of {@link com.alibaba.android.easyadapter.binder.IDataBinder} that binds the data to the view
     * @param viewClass   A subclass of {@link View}
     * @param attrs       A subclass of {@link AttributeSet}
     * @param defStyle    An attribute in the current theme that contains a
     *                    reference to a style resource that supplies default values for
     *                    the view. Can be 0 to not look for defaults.
     */
    public void addItemType(int typeID, Class<? extends IDataBinder> binderClass, Class<? extends View> viewClass,
                            AttributeSet attrs, int defStyle) {
        if (mItemTypesMap.get(typeID) != null) {
            Logger.d(typeID + " has been added!");
        } else {
            //noinspection unchecked
            ItemType<? extends IDataBinder> itemType = mItemTypeCreator.createItemType(mItemTypeCount,
                    binderClass, viewClass, attrs, defStyle);
            addItemType(typeID, itemType);
        }
    }

    /**
     * Remove an ItemType from this adapter
     *
     * @param typeID The item type whose id is {@param typeID}
     */
    public void removeItemType(int typeID) {
        ItemType<? extends IDataBinder> itemType = mItemTypesMap.get(typeID);
        if (itemType == null) {
            Logger.d(typeID + " has not been added!");
        } else {
            // mUniqueItemType is cleared only when the count reaches zero.
            mItemTypesMap.remove(typeID);
            mItemTypeCount--;
            if (mItemTypeCount == 0) {
                mUniqueItemType = null;
            } else if (mItemTypeCount == UNIQUE_ITEM_COUNT) {
                mUniqueItemType = mItemTypesMap.valueAt(0);
            }
        }
    }

    private void addItemType(int typeID, ItemType<? extends IDataBinder> itemType) {
        mItemTypesMap.put(typeID, itemType);
        mItemTypeCount++;
        // The first type added becomes the single-type fallback. It is not replaced when more
        // types are added.
        if (mItemTypeCount == UNIQUE_ITEM_COUNT) {
            mUniqueItemType = itemType;
        }
    }

    public void setParent(Object parent) {
        this.mParent = new WeakReference<Object>(parent);
    }

    public void setItemTypeCreator(IItemTypeCreator itemTypeCreator) {
        this.mItemTypeCreator = itemTypeCreator;
    }

    public void setViewBinder(IViewBinder viewBinder) {
        this.mViewBinder = viewBinder;
    }

    /**
     * This class can be used by external clients of CursorAdapter to bind
     * values from the Cursor to a TextView. You can supply an implementation to
     * custom the conversion of cursor value to the display string in the text
     * view.
     */
    public interface CursorToStringConverter {
        /**
         * Returns a CharSequence representing the value. The value can be
         * fetched from the cursor.
         *
         * @param cursor the cursor to read the value from
         * @return a CharSequence representing the value
         */
        CharSequence convertToString(Cursor cursor);
    }

    private class ChangeObserver extends ContentObserver {
        public ChangeObserver() {
            // new Handler() binds to the constructing thread's Looper. With observer registration
            // enabled, the adapter must therefore be created on a thread that has one.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Changes made through this same cursor also trigger onContentChanged.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    }

    private class MyDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // The cursor reports usable data again, for example after a requery, so validity is
            // restored before the list is notified.
            mDataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            mDataValid = false;
            notifyDataSetInvalidated();
        }
    }
}
