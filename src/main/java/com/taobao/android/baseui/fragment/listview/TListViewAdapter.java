/*
 * Adapts a ListView to a RecyclerView-style holder API: subclasses create and bind
 * RecyclerView.ViewHolder objects, and getView handles reuse. Each row's view type comes from its
 * TListData. Each created view carries a ConvertViewTag that records that type and its holder, so
 * a recycled view is reused only for a row of the same type. add, remove and clear do not notify
 * the list, so the caller must call notifyDataSetChanged afterward.
 */
package com.taobao.android.baseui.fragment.listview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.android.baseui.base.array.BaseArray;

public abstract class TListViewAdapter extends BaseAdapter {
    
    private BaseArray<TListData> mDatas=new BaseArray<TListData>();

    /**
     * Stored as the row view's tag so that getView can recover the holder and the type the view
     * was built for.
     */
    public class ConvertViewTag {
        private int type;
        private RecyclerView.ViewHolder viewHolder;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public RecyclerView.ViewHolder getViewHolder() {
            return viewHolder;
        }

        public void setViewHolder(RecyclerView.ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }
    }

    public void add(TListData data) {

        mDatas.add(data);
    }

    public void add(int index, TListData data) {

        mDatas.add(index, data);
    }

    public void remove(int index){

        mDatas.remove(index);
    }

    public void clear() {
        mDatas.clear();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null instead of throwing, through BaseArray.get.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecyclerView.ViewHolder viewHolder = null;
        View pRetView = convertView;
        // getViewTypeCount is not overridden, so BaseAdapter reports a single type and ListView
        // may hand back a view built for any type. The tag comparison below is what keeps types
        // from mixing.
        final int type = getItemViewType(position);

        // An untagged view, such as the blank fallback created below, is never reused and a fresh
        // holder is made.
        if (convertView == null || convertView.getTag() == null) {
            // 创建view holder
            viewHolder = onCreateViewHolder(parent, getItemViewType(position));

            if (viewHolder != null) {
                pRetView = viewHolder.itemView;
                ConvertViewTag tag = createTag(viewHolder, type);
                pRetView.setTag(tag);
            } else {
                // 如果viewholder为null,避免空引用,在这里创建一个空view
                pRetView = new View(parent.getContext());
            }
        } else {
            ConvertViewTag tag = (ConvertViewTag) convertView.getTag();

            if (tag != null) {
                int t = tag.getType();
                // For example, a view built for type 2 is reused as is for another type 2 row, but
                // for a type 0 row it is dropped and a new holder is created.
                if (t == type) {
                    //需要复用类型一致，可以复用
                    pRetView = convertView;
                    viewHolder = tag.getViewHolder();
                } else {
                    //和老类型不一致，继续创建新的view holder
                    viewHolder = onCreateViewHolder(parent, getItemViewType(position));
                    if (viewHolder != null) {
                        pRetView = viewHolder.itemView;
                        ConvertViewTag newTag = createTag(viewHolder, type);
                        pRetView.setTag(newTag);
                    } else {
                        pRetView = new View(parent.getContext());
                    }
                }
            }
        }
        // The holder is null here when onCreateViewHolder returned null, so onBindViewHolder must
        // accept null.
        onBindViewHolder(viewHolder, position);

        return pRetView;
    }


    @Override
    public int getItemViewType(int position) {

        int iRet = 0;
        TListData listData = mDatas.get(position);
        // A position with no data, or a null entry, reports type 0.
        if(listData != null) {
            iRet = listData.getType();
        }

        return iRet;
    }

    private ConvertViewTag createTag(RecyclerView.ViewHolder viewHolder, int type) {
        ConvertViewTag tag = new ConvertViewTag();
        tag.setType(type);
        tag.setViewHolder(viewHolder);

        return tag;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(final RecyclerView.ViewHolder holder, int position);
}
