/*
 * BaseAdapter for a ListView that borrows RecyclerView's holder pattern: items are TListData rows
 * kept in a BaseArray, each row's type drives getItemViewType, and getView creates or reuses a
 * holder through the abstract onCreateViewHolder and onBindViewHolder. The holder and the type it
 * was built for are stored in the row view's tag so recycled views can be matched to positions.
 */
package com.taobao.android.headline.common.ui.fragment.listview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.android.headline.common.ui.array.BaseArray;

public abstract class TListViewAdapter extends BaseAdapter {
    private BaseArray<TListData> mDatas;

    public TListViewAdapter() {
        mDatas = new BaseArray<TListData>();
    }

    public void add(TListData data) {
        mDatas.add(data);
    }

    public void add(int index, TListData data) {
        mDatas.add(index, data);
    }

    public void remove(int index) {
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
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers get no stable identity from getItemId.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder passed to onBindViewHolder is null whenever the subclass creates none; the
        // row then shows an empty placeholder View.
        RecyclerView.ViewHolder holder = null;
        int type = getItemViewType(position);
        if (convertView == null || convertView.getTag() == null) {
            holder = onCreateViewHolder(parent, getItemViewType(position));
            if (holder != null) {
                convertView = holder.itemView;
                ConvertViewTag tag = createTag(holder, type);
                convertView.setTag(tag);
            } else {
                convertView = new View(parent.getContext());
            }
        } else {
            // A recycled view is reused only if the type saved in its tag matches this position's
            // type; otherwise a fresh holder is built, since getViewTypeCount is not overridden
            // and the list can hand back a view made for another type.
            ConvertViewTag tag = (ConvertViewTag)convertView.getTag();
            if (tag != null) {
                int t = tag.getType();
                if (t == type) {
                    holder = tag.getViewHolder();
                } else {
                    holder = onCreateViewHolder(parent, getItemViewType(position));
                    if (holder != null) {
                        convertView = holder.itemView;
                        ConvertViewTag tagtmp = createTag(holder, type);
                        convertView.setTag(tagtmp);
                    } else {
                        convertView = new View(parent.getContext());
                    }
                }
            }
        }
        onBindViewHolder(holder, position);
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the data fall back to type 0, because BaseArray.get returns null
        // there.
        int iRet = 0;
        TListData listData = mDatas.get(position);
        if (listData != null) {
            iRet = listData.getType();
        }
        return iRet;
    }

    private ConvertViewTag createTag(RecyclerView.ViewHolder holder, int type) {
        ConvertViewTag tag = new ConvertViewTag();
        tag.setType(type);
        tag.setViewHolder(holder);
        return tag;
    }

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Tag stored on each row view pairing the holder with the view type it was created for.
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
}
