package com.alibaba.android.nxt.servicehub.impl.share.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the share menu: one cell per registered plugin, its icon above its name. The share
 * content is not shown in the menu; the click handler shares it.
 */
public class ShareListAdapter extends BaseAdapter {

    private final Activity mActivity;
    private List<SharePluginInfo> mData = new ArrayList<SharePluginInfo>();

    public ShareListAdapter(Activity activity, ShareInfo shareInfo) {
        this.mActivity = activity;
    }

    /**
     * A null list empties the menu.
     */
    public void setData(List<SharePluginInfo> data) {
        mData = data == null ? new ArrayList<SharePluginInfo>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(mActivity);
            cell.setGravity(Gravity.CENTER);
        }
        SharePluginInfo info = mData.get(position);
        cell.setText(info.mName);
        cell.setCompoundDrawablesWithIntrinsicBounds(0, info.mIconResource, 0, 0);
        return cell;
    }
}
