/*
 * Supplies the floor rows for one reply row, holding a list of ReplyFloorData entries and the
 * outer row position fixed at construction. getView inflates a floor view once and stores its text
 * views in a tag holder; updateView then fills name and content and attaches fresh click and
 * long-click listeners for that floor index. Those listeners report the pair of outer row position
 * and floor index to the registered IReplyFloorAdapterListener, which is read at click time, so
 * register can be called after views are built.
 */
package com.taobao.android.headline.comment.reply.list.fragment.adapter.floor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.headline.comment.R;
import com.taobao.android.headline.comment.reply.list.fragment.adapter.ReplyFloorData;
import com.taobao.android.headline.comment.reply.ui.floor.FloorAdapter;

import java.util.ArrayList;

public class ReplyFloorAdapter extends FloorAdapter {
    private LayoutInflater mInflater;
    /**
     * Entries keep insertion order; the floor index passed to listeners is an index into this
     * list.
     */
    private ArrayList<ReplyFloorData> mList = new ArrayList<ReplyFloorData>();
    private IReplyFloorAdapterListener mListener;
    /**
     * Position of the outer reply row, sent with every floor event so the receiver knows which
     * reply was tapped.
     */
    private int mPostion;

    public ReplyFloorAdapter(Context context, int postion) {
        mInflater = LayoutInflater.from(context);
        mPostion = postion;
    }
    /**
     * No null check: a null entry would fail when its view is filled.
     */
    public void add(ReplyFloorData floorData) {
        mList.add(floorData);
    }

    public void register(IReplyFloorAdapterListener listener) {
        mListener = listener;
    }

    public void unRegister() {
        mListener = null;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyFloorData item = (ReplyFloorData) getItem(position);
        if (convertView == null) {
            // Views are inflated only when none is recycled; the holder is attached as the tag so
            // later calls reuse the found text views.
            convertView = mInflater.inflate(R.layout.sc_comment_item_sub_floor, null);
            ReplyFloorViewHolder holder = new ReplyFloorViewHolder();
            holder.floorName = (TextView) convertView.findViewById(R.id.tf_comment_floor_name);
            holder.floorContent = (TextView) convertView.findViewById(R.id.tf_comment_content);
            convertView.setTag(holder);
        }
        updateView(convertView, position);
        return convertView;
    }

    private class ReplyFloorViewHolder {
        TextView floorName;
        TextView floorContent;
    }

    /**
     * Does nothing if the view carries no ReplyFloorViewHolder tag, for instance a view not built
     * by getView. Listeners are replaced on every call, so a recycled view always reports its
     * current floor index; with two entries, the second gets floor index 1.
     */
    public void updateView(View convertView, int position) {
        if (convertView != null) {
            ReplyFloorData floorData = (ReplyFloorData) getItem(position);
            Object tag = convertView.getTag();
            if (tag instanceof ReplyFloorViewHolder) {
                ReplyFloorViewHolder holder = (ReplyFloorViewHolder)tag;
                holder.floorContent.setText(floorData.getPaContent());
                holder.floorName.setText(floorData.getPaCommenterNick());
                FloorOnItemClickListener onItemClickListener = new FloorOnItemClickListener(mPostion, position);
                convertView.setOnClickListener(onItemClickListener);
                FloorOnItemLongClickListener onItemLongClickListener = new FloorOnItemLongClickListener(mPostion ,position);
                convertView.setOnLongClickListener(onItemLongClickListener);
            }
        }
    }

    /**
     * Captures both positions at bind time so a click reports the row and floor it was bound to.
     */
    private class FloorOnItemClickListener implements View.OnClickListener {
        private final int mPostion;
        private final int mFloorPos;
        public FloorOnItemClickListener(int postion, int floorPos) {
            mPostion = postion;
            mFloorPos = floorPos;
        }
        @Override
        public void onClick(View v) {
            if (mListener != null){
                mListener.onFloorItemClick(mPostion, mFloorPos);
            }
        }
    }

    /**
     * Returns the listener's answer so the host decides whether the long click is consumed; false
     * when no listener is registered.
     */
    private class FloorOnItemLongClickListener implements View.OnLongClickListener {
        private final int mPostion;
        private final int mFloorPos;
        public  FloorOnItemLongClickListener(int postion, int floorPos) {
            mPostion = postion;
            mFloorPos = floorPos;
        }
        @Override
        public boolean onLongClick(View v) {
            boolean bRet = false;
            if (mListener != null){
               bRet =  mListener.onFloorLongClick(mPostion, mFloorPos);
            }
            return bRet;
        }
    }
}
