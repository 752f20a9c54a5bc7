/*
 * Feeds a RecyclerView with one column's Feed list, creating and binding holders through binders
 * that HeadlineFeedHolderFactory returns for the column id, keyed by view type. The same list
 * object is registered with the shared CollectionRecycler, and onItemRecycle supplies ReplaceData
 * placeholders that keep a slot's view type, so entries may be placeholders rather than Feeds.
 * Before binding, getItem asks the recycler to fill a placeholder slot and then reads it again.
 * Once clearLocalCache detaches the adapter from the recycler, every recycler call is skipped.
 */
package com.taobao.headline.view.adapter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.lorverio.headline.model.uiwrapper.viewholder.IHeadlineViewBinder;
import com.lorverio.headline.model.uiwrapper.viewholder.feed.HeadlineFeedHolderFactory;
import com.taobao.headline.activity.home.FeedColumnStatusWrapper;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.base.FeedForm;
import com.taobao.headline.utils.CollectionRecycler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedAdapter extends RecyclerView.Adapter implements CollectionRecycler.RecyclerListener {


   private Map<Integer, IHeadlineViewBinder> binders;
   private Context mContext;

   private CollectionRecycler recycler;
   private FeedColumnStatusWrapper mColumn;
   private ArrayList<Feed> data;

   public final ArrayList<Feed> getData(){
      return data;
   }
   public final void resetData(ArrayList<Feed> newData){
      // Clears and refills in place rather than swapping the list, because this exact list object
      // was handed to the recycler in the constructor.
      data.clear();
      data.addAll(newData);
   }

   public final void appendData(ArrayList<Feed> newData){
      data.addAll(newData);
      if(recycler != null){
        // Reports the index of the new last item; for example, 10 feeds plus 5 appended gives 14.
        recycler.notifyDataSetChanged(mColumn.id, data.size()-1);
      }
   }

   public final void clearInternalData(){
      data.clear();
   }

  /**
   * 清理与CollectionRecycler的关联 ，同时清除本地缓存数据
   */
  public final void clearLocalCache(){
    if(recycler != null){
      // Nulling the field afterwards makes appendData and getItem skip the recycler from then on.
      recycler.unregisterRecyclerListener(mColumn.id, true);
      recycler = null;
    }
  }

   public final boolean isEmpty() {
       return (data.size() == 0);
   }
   public Object getLastItemData(){
      int count = getItemCount();
      // Goes through getItem, so a placeholder in the last slot is filled first; an empty list
      // gives null.
      return count > 0?getItem(count - 1):null;
   }
   @Override
   public final int getItemCount() {
      return data.size();
   }
   @Override
   public final int getItemViewType(int position) {
      Object rawFeed = data.get(position);
      // A placeholder still reports the type of the feed it replaced, so the holder created for
      // that slot matches the feed once it is filled.
      if(rawFeed instanceof ReplaceData){
          return ((ReplaceData)rawFeed).mViewType;
      }
      return data.get(position).form;
   }
   public final Object getItemData(int position){
      return data.get(position);
   }
   @Override
   public final long getItemId(int position) {
      return data.get(position).hashCode();
   }

   public FeedAdapter(Context context, FeedColumnStatusWrapper column){
      mContext = context;
      mColumn = column;
      data = new ArrayList<>();
      binders = HeadlineFeedHolderFactory.createSupportViewBinder(column.id);
      // A failure to obtain the recycler is only printed; the adapter then works on its own list
      // with no recycler calls.
      try{
        recycler = CollectionRecycler.getInstance();
      }catch(Exception e){
        e.printStackTrace();
      }
      if(recycler != null){
        recycler.registerRecyclerListener(context, null, mColumn.id, data, this);
      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      IHeadlineViewBinder binder = binders.get(viewType);
      RecyclerView.ViewHolder viewHolder = null;
      if (binder != null) {
         // cid selects the holder variant: 2 for any VIDEO special column, 1 for video-form items
         // in column id 0, otherwise -1; for example, a video item in column 0 gets 1 unless that
         // column is itself VIDEO, where the first branch wins.
         long cid = -1;
         if(mColumn != null && "VIDEO".equalsIgnoreCase(mColumn.specialColumnType)){
            cid = 2;
         } else if(mColumn != null && mColumn.id == 0 && viewType == FeedForm.Video.id){
            cid = 1;
         }
         viewHolder = binder.createViewHolder(cid, parent);
      }else{
         // An unsupported view type leaves the holder null.
         Log.e("testtag", viewType + " is not supported!");
      }
      return viewHolder;
   }

   private Feed getItem(int pos){
      Feed feed = null;
      Object rawData = getItemData(pos);
      if(rawData instanceof Feed){
         feed = (Feed)rawData;
      }else if(rawData instanceof ReplaceData){
         // The fill is only requested while a recycler is attached; the slot is read again either
         // way and, if it is still not a Feed, null is returned.
         if(recycler != null){
           recycler.fillMissedData(mColumn.id, pos);
         }
         rawData = getItemData(pos);
         if(rawData != null && rawData instanceof Feed){
            feed = (Feed)rawData;
         }else{
           Log.e("tag", "fillData_Error");
         }
      }
      return feed;
   }

  @Override
  public CollectionRecycler.ReplaceDataContainer onItemRecycle(List<Object> data, int position) {
    // The placeholder keeps only the slot's current view type.
    return new ReplaceData(getItemViewType(position));
  }

  @Override
  public void onDataResumed(List<Object> list, int page) {
    Log.e("tag", "onDataResumedPage: " + page);
  }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
      Feed feed = getItem(pos);

      if (feed == null) {
         Log.e("tag", "onBindViewHolder -- error");
         return;
      }
      // The binder is chosen by the feed's form, the same key getItemViewType returns for a Feed.
      IHeadlineViewBinder binder = binders.get(feed.form);
      if (binder == null) {
         Log.e("tag", "getBindBinder -- error");
         return;
      }

      // Exceptions from a binder are printed and swallowed so one bad item does not stop binding.
      try{
         binder.bindView(feed, holder, pos);
      }catch(Exception e){
         e.printStackTrace();
      }
   }
   @Override
   public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
      IHeadlineViewBinder binder = binders.get(holder.getItemViewType());
      if (binder != null) {
         // Holders go back to their binder whenever they leave the window, looked up by the type
         // they were created with.
         binder.recycleViewHolder(holder);
      }
   }

   public void destroy(){
      mContext = null;
   }


  public static class ReplaceData extends CollectionRecycler.ReplaceDataContainer{
    public int mViewType;
    public static final Parcelable.Creator<ReplaceData> CREATOR = new Parcelable.Creator<ReplaceData>() {
      @Override
      public ReplaceData createFromParcel(Parcel in) {
        return new ReplaceData(in);
      }

      @Override
      public ReplaceData[] newArray(int size) {
        return new ReplaceData[size];
      }
    };

    public ReplaceData(int viewType){
      mViewType = viewType;
    }
    /**
     * Reads the superclass fields first and the view type last, the same order writeToParcel
     * writes them; the two must stay in step.
     */
    protected ReplaceData(Parcel in) {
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
