/*
 * Adapts a list of ReplyFloorData into rows of two text views for a FloorAdapter host such as
 * FloorLayoutHost. Each row is inflated once and keeps a view holder in its tag. updateView then
 * rebinds the text and attaches fresh click and long-click listeners. Those listeners carry the
 * outer position fixed at construction plus the row index. Clicks go to the single registered
 * IReplyFloorAdapterListener and are dropped while none is registered.
 */
package com.taobao.android.social.reply.list.fragment.adapter.floor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.social.R;
import com.taobao.android.social.reply.list.fragment.adapter.ReplyFloorData;
import com.taobao.android.social.reply.ui.floor.FloorAdapter;

import java.util.ArrayList;

public class ReplyFloorAdapter extends FloorAdapter {

    private ArrayList<ReplyFloorData> mList = new ArrayList<ReplyFloorData>();

    private LayoutInflater mInflater;

    private IReplyFloorAdapterListener mListener;

    /**
     * Outer position set once at construction; every click callback reports it as its first
     * argument.
     */
    private int mPostion;

    public ReplyFloorAdapter(Context context, int postion) {
        super();
        mInflater = LayoutInflater.from(context);
        this.mPostion = postion;

    }

    public void add(ReplyFloorData floorData) {
        this.mList.add(floorData);
    }

    public void register(IReplyFloorAdapterListener listener) {
        this.mListener = listener;
    }

    public void unRegister() {
        this.mListener = null;
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus 1.
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReplyFloorData obj = (ReplyFloorData)getItem(position);

        if (convertView == null) {
            // Inflated with no parent, so the layout's root params are not applied; the host
            // supplies its own params when adding the view.
            convertView = this.mInflater.inflate(R.layout.sc_comment_item_sub_floor, null);

            ReplyFloorViewHolder viewHolder = new ReplyFloorViewHolder();

            viewHolder.floorName = (TextView)convertView.findViewById(R.id.tf_comment_floor_name);

            viewHolder.floorContent = (TextView)convertView.findViewById(R.id.tf_comment_content);

            convertView.setTag(viewHolder);
        }

        // Binding is shared with updateView, so a child that FloorLayoutHost.setAdapter reuses
        // gets the same text and listeners as a new one.
        this.updateView(convertView, position);

        return convertView;
    }

    public void updateView(View convertView, int position) {

        if (convertView != null) {
            ReplyFloorData obj = (ReplyFloorData)getItem(position);

            Object viewTag = convertView.getTag();

            // Views without a ReplyFloorViewHolder tag are left untouched.
            if (viewTag instanceof ReplyFloorViewHolder) {
                ReplyFloorViewHolder viewHolder = (ReplyFloorViewHolder)viewTag;
                viewHolder.floorContent.setText(obj.getPaContent());
                viewHolder.floorName.setText(obj.getPaCommenterNick());

                // New listeners are made on each bind, so a reused view reports its current row
                // index rather than the one it had before.
                FloorOnItemClickListener listener = new FloorOnItemClickListener(this.mPostion, position);
                convertView.setOnClickListener(listener);

                FloorOnItemLongClickListener longListener = new FloorOnItemLongClickListener(this.mPostion, position);
                convertView.setOnLongClickListener(longListener);
            }
        }

    }

    private class ReplyFloorViewHolder {
        TextView floorName;

        TextView floorContent;
    }

    private class FloorOnItemClickListener implements View.OnClickListener {

        private final int mPostion;

        private final int mFloorPos;

        public FloorOnItemClickListener(int postion, int floorPos) {
            this.mPostion = postion;
            this.mFloorPos = floorPos;
        }

        @Override
        public void onClick(View v) {
            if (ReplyFloorAdapter.this.mListener != null) {
                ReplyFloorAdapter.this.mListener.onFloorItemClick(this.mPostion, this.mFloorPos);
            }
        }

    }

    private class FloorOnItemLongClickListener implements View.OnLongClickListener {

        private final int mPostion;

        private final int mFloorPos;

        public FloorOnItemLongClickListener(int postion, int floorPos) {
            this.mPostion = postion;
            this.mFloorPos = floorPos;
        }

        @Override
        public boolean onLongClick(View v) {

            // With no listener registered, the long click is reported as unhandled (false).
            boolean isHandled = false;

            if (ReplyFloorAdapter.this.mListener != null) {
                isHandled = ReplyFloorAdapter.this.mListener.onFloorLongClick(this.mPostion, this.mFloorPos);
            }

            return isHandled;
        }

    }

}
