/*
 * Feeds a RecyclerView with the items of one column from one list, using a binder chosen by view
 * type to create each holder, bind it and clean it up on detach. The same list is registered with
 * a cache recycler, which can put ReplaceData placeholders in place of feeds. getItemViewType
 * reads the type saved in a placeholder, and getItem asks the recycler to fill the real feed back
 * in before binding. The recycler is optional: every call on it checks for null, and
 * clearLocalCache unregisters it and drops it for the rest of the adapter's life.
 */
package com.taobao.android.headline.home.home.adapter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.provider.CacheCollectionRecycler;
import com.taobao.android.headline.common.provider.CacheCollectionRecyclerProxy;
import com.taobao.android.headline.home.adapter.ViewPagerAdapter;
import com.taobao.android.headline.home.home.FeedColumnStatusWrapper;
import com.taobao.android.headline.home.home.adapter.binder.common.CommonSupportFeeds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedAdapter extends RecyclerView.Adapter implements CacheCollectionRecycler.RecyclerListener {

    private Context mContext;

    private ArrayList<Feed> data;

    /**
     * Binders keyed by view type, built once for this column's id. A type with no entry gets a
     * null holder in onCreateViewHolder and is not bound in onBindViewHolder.
     */
    private Map<Integer, IHeadlineViewBinder> binders;

    private FeedColumnStatusWrapper mColumn;

    /**
     * Null when no proxy is available or after clearLocalCache. Every use checks for null first.
     */
    private CacheCollectionRecycler recycler;

    public FeedAdapter(Context context, FeedColumnStatusWrapper column) {
        mContext = context;
        mColumn = column;
        data = new ArrayList<>();
        binders = SupportFeeds.instance.createFeedBinders(column.id);
        recycler = CacheCollectionRecyclerProxy.getProxy();

        if (recycler != null) {
            // The adapter's own list instance is registered here, so the recycler works on the
            // same list the adapter reads from.
            recycler.registerRecyclerListener(context, null, mColumn.id, data, this);
        }
    }

    public final ArrayList<Feed> getData() {
        return data;
    }

    /**
     * Replaces the contents in place, so the list registered with the recycler stays the same
     * object. Unlike appendData it does not notify the recycler, and neither method notifies the
     * RecyclerView.
     */
    public final void resetData(ArrayList<Feed> data) {
        this.data.clear();
        this.data.addAll(data);
    }

    public final void appendData(ArrayList<Feed> data) {
        this.data.addAll(data);
        if (recycler != null) {
            // Passes the index of the new last item. For example, 10 feeds plus 5 appended gives
            // 14.
            recycler.notifyDataSetChanged(mColumn.id, this.data.size() - 1);
        }
    }

    public void removeItem(int position) {
        this.data.remove(position);
    }

    public final void clearInternalData() {
        this.data.clear();
    }

    /**
     * Unregisters with the flag set, then nulls the field so later appends and fills no longer
     * reach the recycler. Nothing here registers it again.
     */
    public final void clearLocalCache() {
        if (recycler != null) {
            recycler.unregisterRecyclerListener(mColumn.id, true);
            recycler = null;
        }
    }

    public final boolean isEmpty() {
        return this.data.size() == 0;
    }

    /**
     * Returns null for an empty list. Otherwise it returns the last item resolved through getItem,
     * so a placeholder is filled first; the result is null if the fill fails.
     */
    public Object getLastItemData() {
        int count = getItemCount();
        return count > 0 ? getItem(count - 1) : null;
    }

    @Override
    public final int getItemCount() {
        return this.data.size();
    }

    /**
     * A ReplaceData placeholder keeps the type of the feed it replaced, so the row keeps its view
     * type while the feed is out of the list. For any other entry the feed's form is the type.
     */
    @Override
    public final int getItemViewType(int position) {
        Object object = data.get(position);
        return object instanceof ReplaceData ?
                ((ReplaceData) object).mViewType
                :
                data.get(position).form;
    }

    public final Object getItemData(int position) {
        return this.data.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id comes from the hashCode of whatever object is at the position at the time of the
        // call.
        return this.data.get(position).hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IHeadlineViewBinder binder = binders.get(viewType);
        RecyclerView.ViewHolder holder = null;
        if (binder != null) {
            // The first argument is a flag for the binder: 2 when the column's specialColumnType
            // equals VIDEO ignoring case, otherwise 1.
            holder = binder.createViewHolder(
                    mColumn != null && "VIDEO".equalsIgnoreCase(mColumn.specialColumnType) ?
                            2L
                            :
                            (mColumn != null && mColumn.id == ViewPagerAdapter.COLUMN_HEADLINE_ID && viewType == CommonSupportFeeds.Video.type) ?
                                    1L
                                    : 1L,
                    parent);
        } else {
            LogTimber.e(viewType + " is not supported!");
        }
        return holder;
    }

    /**
     * Turns a position into a Feed. A placeholder triggers fillMissedData for this column and
     * position, and then the entry is read again. If it is still not a Feed, or there is no
     * recycler, the error is logged and null is returned.
     */
    private Feed getItem(int position) {
        Feed item = null;
        Object data = getItemData(position);
        if (data instanceof Feed) {
            item = (Feed) data;
        } else if (data instanceof ReplaceData) {
            if (recycler != null) {
                recycler.fillMissedData(mColumn.id, position);
            }
            // Read again because fillMissedData acts on the shared list, not on the local value
            // read above.
            Object origin = getItemData(position);
            if (origin != null && origin instanceof Feed) {
                item = (Feed) origin;
            } else {
                LogTimber.e("fillData_Error");
            }
        }
        return item;
    }

    @Override
    public CacheCollectionRecycler.ReplaceDataContainer onItemRecycle(List<Object> data, int position) {
        return new ReplaceData(getItemViewType(position));
    }

    @Override
    public void onDataResumed(List<Object> data, int page) {
        LogTimber.e("onDataResumedPage: " + page);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Null when a placeholder could not be filled; in that case the holder is left as it was.
        Feed feed = getItem(position);

        if (feed == null) {
            LogTimber.e("onBindViewHolder -- error");
        } else {
            IHeadlineViewBinder binder = binders.get(feed.form);
            if (binder == null) {
                LogTimber.e("getBindBinder -- error");
            } else {
                // Exceptions from a binder are printed and swallowed, so one bad item does not
                // break binding for the rest of the list.
                try {
                    binder.bindView(feed, holder, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // The holder's own view type finds the binder that created it, and that binder recycles
        // the holder when the row leaves the window.
        IHeadlineViewBinder binder = binders.get(holder.getItemViewType());
        if (binder != null) {
            binder.recycleViewHolder(holder);
        }
    }

    /**
     * Only drops the context. The recycler registration is released separately, through
     * clearLocalCache.
     */
    public void destroy() {
        mContext = null;
    }

    /**
     * Placeholder the recycler keeps in the list in place of a feed. As a Parcelable it carries
     * its view type through a Parcel along with the parent's fields.
     */
    public static class ReplaceData extends CacheCollectionRecycler.ReplaceDataContainer {

        public static final Parcelable.Creator<ReplaceData> CREATOR
                = new Parcelable.Creator<ReplaceData>() {
            @Override
            public ReplaceData createFromParcel(Parcel source) {
                return new ReplaceData(source);
            }

            @Override
            public ReplaceData[] newArray(int size) {
                return new ReplaceData[size];
            }
        };

        public int mViewType;

        public ReplaceData(int viewType) {
            mViewType = viewType;
        }

        protected ReplaceData(Parcel in) {
            // The parent's fields are read first and the view type after, matching the order in
            // writeToParcel. Changing one order without the other corrupts the restored value.
            super(in);
            mViewType = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mViewType);

        }
    }
}
