/*
 * Turns a column's feed list into RecyclerView rows plus one trailing footer that shows how many
 * of those feeds have been read. Each feed's form selects its row: the image form becomes a header
 * with a picture and date, and any other form is created and bound by a binder from the column's
 * binder map. The read count is the size of FeedStatusManager's batch read status and is
 * recalculated by replaceAll and refreshReadCount. The date string is set separately by
 * setDateTime and used by the header. A null or empty list yields no rows at all, not even the
 * footer.
 */
package com.taobao.headline.tab.home.fiveminutes.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorverio.headline.model.uiwrapper.viewholder.IHeadlineViewBinder;
import com.lorverio.headline.model.uiwrapper.viewholder.feed.HeadlineFeedHolderFactory;
import com.taobao.headline.R;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.base.FeedForm;
import com.taobao.headline.model.status.FeedStatusManager;
import com.taobao.headline.view.wiget.ProcessCircleView;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 5分钟新媒体Adapter
 */
public class FiveMinutesAdapter extends RecyclerView.Adapter {
    private List<Feed> minuteItems;
    /**
     * Maps a feed form id to the binder for that form; the map is built once from the column id in
     * the constructor.
     */
    private Map<Integer,IHeadlineViewBinder> supportBinders;
    /**
     * View types 0 and 1 are checked before the binder map in onCreateViewHolder, so a feed form
     * equal to 0 or 1 gets the header or footer holder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER_COUNTER = 1;
    private String date;
    /**
     * The number of feeds in the current list that are reported read; this drives the footer
     * progress.
     */
    private int readCount;

    public FiveMinutesAdapter(int columnId,List<Feed> items){
        supportBinders = HeadlineFeedHolderFactory.createSupportViewBinder(columnId);
        // A null items argument leaves the list null, so the adapter reports zero rows.
        if (items != null){
            minuteItems = items;
        }
    }


    static class FooterHolder extends RecyclerView.ViewHolder{
        ProcessCircleView processView;

        public FooterHolder(View itemView) {
            super(itemView);
            processView = (ProcessCircleView)itemView.findViewById(R.id.fm_footer_read_status);
        }

        void bindView(int maxProcess, int currentProcess, String date){
            // Caps progress at the maximum. For example, max 5 and current 7 shows 5 of 5; the
            // date argument is not used here.
            currentProcess = currentProcess > maxProcess?maxProcess:currentProcess;

            processView.setCurrentProcess(currentProcess);
            processView.setMaxProcess(maxProcess);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView draweeView;
        TextView month_view;
        TextView day_view;

        public HeaderHolder(View itemView) {
            super(itemView);
            draweeView = (SimpleDraweeView)itemView.findViewById(R.id.fm_header_bg);
            month_view = (TextView)itemView.findViewById(R.id.fm_month_view);
            day_view = (TextView)itemView.findViewById(R.id.fm_day_view);
        }

        void bindView(Feed feed,String date)
        {
            draweeView.setImageURI(Uri.parse(feed.imageUrl));
            if (!TextUtils.isEmpty(date)){
                // The date is in yyyy.MM.dd form: the month text is taken between the first and
                // last dot, and the day text after the last dot. An empty date leaves both views
                // unchanged.
                month_view.setText(date.substring(date.indexOf(".")+1,date.lastIndexOf(".")));
                day_view.setText(date.substring(date.lastIndexOf(".")+1));
            }

        }
    }


    public Feed getItem(int position){
        // A missing list or an out-of-range position returns null instead of throwing.
        return (minuteItems != null && !minuteItems.isEmpty() && (position >=0) && (position < minuteItems.size())) ?
                minuteItems.get(position): null;
    }

    public void clearData(){
        // readCount is reset only when a list existed, but the change notification is always sent.
        if (minuteItems != null){
            readCount = 0;
            minuteItems.clear();
            minuteItems = null;
        }
        notifyDataSetChanged();
    }

    public List<Feed> getData(){
        return minuteItems;
    }

    public void setDateTime(long date){
        this.date = DateFormat.format("yyyy.MM.dd",date).toString();
    }

    public boolean isEmpty(){
        return (minuteItems == null || minuteItems.isEmpty());
    }

    public void replaceAll(List<Feed> items){
        this.minuteItems = items;
        // The count is the size of the returned set, or 0 when the manager returns null.
        HashSet<Feed> readFeed = FeedStatusManager.getInstance().getBatchReadStatus(minuteItems);
        if (readFeed != null){
            readCount = readFeed.size();
        }else {
            readCount = 0;
        }
        notifyDataSetChanged();
    }

    public void refreshReadCount(){
        if (minuteItems != null){
            HashSet<Feed> readFeeds = FeedStatusManager.getInstance().getBatchReadStatus(minuteItems);
            // Notifies only when the count has changed, and only the footer row, which is the last
            // position.
            if (readFeeds != null && readFeeds.size() != readCount){
                readCount = readFeeds.size();
                int count = getItemCount();
                // count is size + 1, so it exceeds 1 whenever the list is non-empty.
                if (count > 1){
                    notifyItemChanged(count-1);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType){
            case TYPE_HEADER:
                holder = new HeaderHolder(layoutInflater.inflate(R.layout.item_fm_header,parent,false));
                break;
            case TYPE_FOOTER_COUNTER:
                holder = new FooterHolder(layoutInflater.inflate(R.layout.item_fm_footer,parent,false));
                break;
            default:
                // Binders are looked up by form id, and -1L is passed to createViewHolder as the
                // id.
                IHeadlineViewBinder viewBinder = supportBinders.get(viewType);
                // If a form has no binder, the row is an empty view.
                holder = viewBinder != null?viewBinder.createViewHolder(-1L,parent):new RecyclerView.ViewHolder(new View(parent.getContext())){};
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof  FooterHolder){
            ((FooterHolder)holder).bindView(minuteItems.size() -1,readCount,date);
        }else {
            // Positions below the list size map directly onto list indexes; only the footer lies
            // past them.
            Feed feed = minuteItems.get(position);
            if (holder instanceof  HeaderHolder){
                ((HeaderHolder) holder).bindView(feed,date);
            }else {
                IHeadlineViewBinder viewBinder = supportBinders.get(holder.getItemViewType());
                if (viewBinder != null){
                    viewBinder.bindView(feed,holder,position);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer. For example, 5 feeds give 6 rows, with the footer at
        // position 5.
        return (minuteItems == null || minuteItems.isEmpty())?0 :(minuteItems.size() +1);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // The position equal to the list size is the footer.
        if (position == minuteItems.size()) {
            viewType = TYPE_FOOTER_COUNTER;
        }else {
            Feed feed = minuteItems.get(position);
            // The image form becomes a header at any position; any other form uses its own id as
            // the view type.
            viewType = (FeedForm.Image.id == feed.form)? TYPE_HEADER:feed.form;
        }
        return viewType;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids shift whenever the list changes.
        return position;
    }
}
