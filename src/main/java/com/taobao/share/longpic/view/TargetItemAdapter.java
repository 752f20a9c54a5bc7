/*
 * A RecyclerView adapter that shows each share target as a label with an optional icon and reports
 * taps with the tapped target object. It holds the list by reference and never modifies it.
 */
package com.taobao.share.longpic.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.share.longpic.R;
import com.taobao.share.longpic.data.TaoLongpicShareTarget;

import java.util.List;

public class TargetItemAdapter extends RecyclerView.Adapter<TargetItemAdapter.ViewHolder> {

    /**
     * The two views are looked up once in onCreateViewHolder and cached here for every later bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxt;
        ImageView mImage;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(TaoLongpicShareTarget item);
    }

    private LayoutInflater mInflater;
    private List<TaoLongpicShareTarget> mDataList;
    private OnItemClickListener mClickListener;
    private Context mContext;

    public TargetItemAdapter(Context context, List<TaoLongpicShareTarget> data) {
        // Inflation always uses the application context, whatever context is passed in.
        this.mContext = context.getApplicationContext();
        mInflater = LayoutInflater.from(mContext);
        mDataList = data;
    }

    /**
     * Rows bound before this call get no click handler until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // attachToRoot is false because RecyclerView adds each item view itself.
        View view = mInflater.inflate(R.layout.share_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.target_item_title);
        viewHolder.mImage = (ImageView) view.findViewById(R.id.target_item_image);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final TaoLongpicShareTarget item = mDataList.get(position);
        viewHolder.mTxt.setText(item.targetName);

        // An icon id of 0 or less leaves the image view's visibility and drawable as they were.
        if (item.iconResId > 0) {
            viewHolder.mImage.setVisibility(View.VISIBLE);
            viewHolder.mImage.setImageResource(item.iconResId);
        }

        if (mClickListener != null) {
            // A new handler is created on each bind and captures that position's item, so a
            // recycled row reports the target it currently shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onClick(item);
                }
            });

        }
    }

}
