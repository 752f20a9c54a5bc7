/*
 * Holds feedback reasons and their checked state for a RecyclerView grid. addData copies each
 * FeedBackItem into a new unchecked ReasonItem. Binding shows each row's text and checked styling,
 * and a tap toggles that item. switchItemChecked keeps mTotalCheck in step with the checked flags,
 * rebinds all rows and notifies the listener. getCheckReason turns the checked items into a JSON
 * array of type and value objects.
 */
package com.taobao.android.headline.home.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.headline.common.model.feed.FeedBackItem;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.home.R;

import java.util.ArrayList;
import java.util.List;

public class ReasonAdapter extends RecyclerView.Adapter {
    /**
     * Created non-null and never reassigned, so the null checks in getItemCount and getItem always
     * pass.
     */
    private List<ReasonItem> mLists = new ArrayList<>();

    /**
     * Changes only in switchItemChecked. It starts at 0, which matches addData adding every item
     * unchecked.
     */
    private int mTotalCheck = 0;

    private IReasonAdapterListener mListener;

    public ReasonAdapter() {

    }

    /**
     * Appends without clearing or notifying, so data added after the adapter is attached will not
     * show until something triggers a refresh.
     */
    public void addData(List<FeedBackItem> list) {
        if (list != null) {
            int count = list.size();

            for (int i = 0; i < count; ++i) {
                FeedBackItem ignoreItem = list.get(i);
                ReasonItem item = new ReasonItem();
                item.setType(ignoreItem.type);
                item.setText(ignoreItem.text);
                item.setValue(ignoreItem.value);
                item.setChecked(false);
                mLists.add(item);
            }
        }
    }

    public void setListener(IReasonAdapterListener listener) {
        mListener = listener;
    }

    public int getTotalCheck() {
        return mTotalCheck;
    }

    /**
     * Returns null when nothing is checked. Otherwise it returns a JSON array with one object per
     * checked item, in list order, each holding that item's type and value.
     */
    public String getCheckReason() {
        String strRet = null;
        // 获取选择的
        if (getTotalCheck() > 0) {
            JSONArray array = new JSONArray();
            int count = mLists.size();
            for (int i = 0; i < count; ++i) {
                ReasonItem child = mLists.get(i);
                if (child.isChecked()) {
                    JSONObject object = new JSONObject();
                    object.put("type", child.getType());
                    object.put("value", child.getValue());
                    array.add(object);
                }
            }
            strRet = array.toJSONString();
        }
        return strRet;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();

        // Inflated with no parent, so the row is not attached here; RecyclerView attaches it
        // later.
        View rootView = UIUtil.inflaterViewFromRes(context, R.layout.feedback_content_reason_item, null);
        return new ReasonHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The instanceof test alone already rejects null.
        if (viewHolder != null && viewHolder instanceof ReasonHolder) {

            ReasonHolder holder = (ReasonHolder) viewHolder;

            // The item is captured as final so the click handler toggles the item bound at this
            // moment.
            final ReasonItem item = getItem(position);

            UIUtil.setTextViewTextFromId(holder.itemView, R.id.reason_item_text, item.getText());

            int textColor = R.color.feedback_content_submit_text_no_checked;
            int textBackground = R.drawable.feedback_content_reason_item_normal_bg;
            if (item.isChecked()) {
                textColor = R.color.feedback_content_submit_text_checked;
                textBackground = R.drawable.feedback_content_reason_item_check_bg;
            }
            UIUtil.setTextViewColorFromViewIDResID(holder.itemView, R.id.reason_item_text, textColor);
            UIUtil.setViewBackgroundFromId(holder.itemView, R.id.reason_item_text, textBackground);
            // A new listener is set on every bind and replaces the one from an earlier bind of the
            // reused view.
            UIUtil.setViewOnClickListenerFromId(holder.itemView, R.id.reason_item_text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchItemChecked(item);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        int iRet = 0;
        if (mLists != null) {
            iRet = mLists.size();
        }
        return iRet;
    }

    public ReasonItem getItem(int position) {
        ReasonItem pRet = null;
        if (mLists != null) {
            // An out-of-range position throws from List.get instead of returning null.
            pRet = mLists.get(position);
        }
        return pRet;
    }

    private void switchItemChecked(ReasonItem item) {
        if (item == null) {
            return;
        }

        // Example: with mTotalCheck at 1, tapping a checked item drops the count to 0 and unchecks
        // the item.
        boolean checked = item.isChecked();
        if (checked) {
            mTotalCheck--;
        } else {
            mTotalCheck++;
        }
        item.setChecked(!checked);
        // A full rebind refreshes this row's colors. The listener runs afterwards so it reads the
        // updated count.
        notifyDataSetChanged();
        notifyReasonChanged();
    }

    private void notifyReasonChanged() {
        if (mListener != null) {
            mListener.onReasonChanged();
        }
    }

}
