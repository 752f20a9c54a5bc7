/*
 * Feeds a RecyclerView with one row per feed, followed by a footer counter row. When there are no
 * feeds it shows three placeholder rows instead: header, empty and footer. Feeds come from the
 * constructor or replaceAll, and replaceAll also counts how many are read through
 * FeedStatusManager. setDateTime supplies the date string given to the header and footer rows. A
 * feed with the image form becomes the week header, and other forms are created and bound by the
 * binders that SupportFeeds gives for the tab. Week taps from the header reach the listener set
 * here.
 */
package com.taobao.android.headline.home.tab.fiveminutes.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.home.adapter.IHeadlineViewBinder;
import com.taobao.android.headline.home.home.adapter.SupportFeeds;
import com.taobao.android.headline.home.home.adapter.binder.common.CommonSupportFeeds;
import com.taobao.android.headline.home.model.status.FeedStatusManager;
import com.taobao.android.headline.home.model.status.UpdateManager;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 五分钟的头条Adapter
 */
public class FiveMinutesAdapter extends RecyclerView.Adapter implements HeaderHolder.WeekClickListener {
    /**
     * HeaderHolder parses the stored date back with this same pattern and splits it on the dots,
     * so the two must stay in step.
     */
    public static final String DATE_OUT_FORMAT = "yyyy.MM.dd";
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER_COUNTER = 1;
    private static final int TYPE_EMPTY = -1;

    /**
     * 每个Item的数据
     */
    private List<Feed> minuteItems;

    /**
     * 当前日期
     */
    private String date;

    /**
     * 每一天已阅读的Item个数
     */
    private int readCount;


    /**
     * 适配View Holder和Binder
     */
    private Map<Integer, IHeadlineViewBinder> supportBinders;

    /**
     * Stores the given list itself, not a copy, so a later clearData empties the caller's list
     * too. readCount stays 0 until replaceAll or refreshReadCount computes it.
     */
    public FiveMinutesAdapter(int tabid, List<Feed> minuteItems) {
        supportBinders = SupportFeeds.instance.createFeedBinders(tabid);
        if (minuteItems != null) {
            this.minuteItems = minuteItems;
        }
    }

    /**
     * Returns null for any position outside the list, such as the footer position, or for any row
     * while the list is empty or null.
     */
    public Feed getItem(int position) {
        return (minuteItems != null && !minuteItems.isEmpty()
                && position >= 0 && position < minuteItems.size()) ? minuteItems.get(position) : null;
    }

    /**
     * 清楚Adapter的数据
     */
    public void clearData() {
        if (minuteItems != null) {
            readCount = 0;
            // clear() empties the shared list object before the reference is dropped. Afterwards
            // getItemCount reports the three placeholder rows.
            minuteItems.clear();
            minuteItems = null;
        }
        notifyDataSetChanged();
    }

    public List<Feed> getData() {
        return minuteItems;
    }

    /**
     * 设置当前的日期
     *
     * @param dateTimeInMillis 当前的日期
     */
    public void setDateTime(long dateTimeInMillis) {
        // The stored string is what HeaderHolder parses, so it must match DATE_OUT_FORMAT. It is
        // also recorded with UpdateManager, whose isTheDayRecorded check later activates that
        // day's cell in the header. Until this runs, date is null and header rows draw nothing.
        date = DateFormat.format(DATE_OUT_FORMAT, dateTimeInMillis).toString();
        UpdateManager.getInstance().recordFiveMinDay(date);
    }

    /**
     * 更新五分钟列表数据。类型是Feed
     *
     * @param minuteItems Feed Data
     */
    public void replaceAll(List<Feed> minuteItems) {
        this.minuteItems = minuteItems;
        // readCount is how many of these feeds the status manager reports as read; a null result
        // counts as none.
        HashSet<Feed> set = FeedStatusManager.getInstance().getBatchReadStatus(this.minuteItems);
        if (set != null) {
            readCount = set.size();
        } else {
            readCount = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * 更新ViewItem的阅读状态
     *
     * @param headersCount rows the list's wrapper shows before this adapter's rows
     */
    public void refreshReadCount(int headersCount) {
        if (minuteItems != null) {
            HashSet<Feed> set = FeedStatusManager.getInstance().getBatchReadStatus(minuteItems);
            // Notifies only when the read count has changed, and only for the footer row. For
            // example, with 1 wrapper header row and 5 feeds, getItemCount is 6 and position 1 + 6
            // - 1 = 6 is refreshed.
            if (set != null && set.size() != readCount) {
                readCount = set.size();
                int itemCount = getItemCount();
                if (itemCount > 1) {
                    // Only the footer shows readCount, and it is always the last row, after the
                    // wrapper's header rows.
                    notifyItemChanged(headersCount + itemCount - 1);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER: {
                // The adapter listens to each header's week taps and passes them on in
                // onWeekClick.
                HeaderHolder headerHolder = new HeaderHolder(inflater.inflate(R.layout.item_fm_header, parent, false));
                headerHolder.setOnWeekContainer(this);
                holder = headerHolder;
                break;
            }
            case TYPE_FOOTER_COUNTER:
                holder = new FooterHolder(inflater.inflate(R.layout.item_fm_footer, parent, false));
                break;
            case TYPE_EMPTY:
                holder = new EmptyHolder(inflater.inflate(R.layout.item_fm_empty, parent, false));
                break;
            default:
                // A view type with no binder is shown as an empty row.
                IHeadlineViewBinder viewBinder = supportBinders.get(viewType);
                if (viewBinder != null) {
                    holder = viewBinder.createViewHolder(-1L, parent);
                } else {
                    holder = new EmptyHolder(inflater.inflate(R.layout.item_fm_empty, parent, false));
                }
                break;
        }
        return holder;
    }

    /**
     * 获取当前有效的Item个数
     */
    private int getValidItem() {
        // Counts every feed except the first. For example, 5 feeds give 4, and an empty
        // list gives 0.
        return minuteItems != null && !minuteItems.isEmpty() ? minuteItems.size() - 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer gets the feed count minus the header feed, the read count and the date. Every
        // other row gets the feed at its own position, which is null for placeholder rows.
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bindView(getValidItem(), readCount, date);
        } else {
            Feed feed = getItem(position);
            if (holder instanceof HeaderHolder) {
                ((HeaderHolder) holder).bindView(feed, date);
            } else {
                // Rows whose type had no binder were created as EmptyHolder and are left unbound
                // here.
                IHeadlineViewBinder viewBinder = supportBinders.get(holder.getItemViewType());
                if (viewBinder != null) {
                    viewBinder.bindView(feed, holder, position);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // With feeds, there is one row per feed plus the footer, so 5 feeds give 6 rows. With an
        // empty or null list, there are header, empty and footer rows, so 3.
        return minuteItems != null && !minuteItems.isEmpty() ? minuteItems.size() + 1 : 3;
    }

    @Override
    public int getItemViewType(int position) {
        int ret;
        // The last position is always the footer, so positions 0 to size-1 map to feeds. For
        // example, with 5 feeds position 5 is the footer, a feed with the image form becomes the
        // header type, and any other feed uses its form as its view type. With no feeds, positions
        // 0, 1 and 2 give header, empty and footer.
        if (position == getItemCount() - 1) {
            // 计数器和空的Item
            ret = TYPE_FOOTER_COUNTER;
        } else {
            if (minuteItems != null && !minuteItems.isEmpty()) {
                Feed item = minuteItems.get(position);
                ret = CommonSupportFeeds.Image.type == item.form ? TYPE_HEADER : item.form;
            } else {
                ret = position == 0 ? TYPE_HEADER : TYPE_EMPTY;
            }
        }
        return ret;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so a row's id changes whenever rows shift.
        return position;
    }

    @Override
    public void onWeekClick(long dateTimeInMillis) {
        // Taps are dropped while no listener is set.
        if (listener != null) {
            listener.onWeekClick(dateTimeInMillis);
        }
    }

    /**
     * 触摸五分钟记录用户某一天的五分钟阅读量之后，回调相应的方法
     */
    public void setOnWeekClickListener(HeaderHolder.WeekClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the week-cell taps forwarded from header rows.
     */
    private HeaderHolder.WeekClickListener listener;
}
