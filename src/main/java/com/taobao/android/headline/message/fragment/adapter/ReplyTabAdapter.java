/*
 * Supplies the tab strip's views from a list of TabData, kept in the order add was called, so
 * position 0 is the first tab added. Each tab view is inflated from one layout with its title set.
 * When the tab host reports a selection change, onActive swaps the tab's background between the
 * active and normal drawables.
 */
package com.taobao.android.headline.message.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.headline.common.ui.ocx.tab.TabAdapter;
import com.taobao.android.headline.message.R;

import java.util.ArrayList;

public class ReplyTabAdapter extends TabAdapter {

    private ArrayList<TabData> mTabs = new ArrayList<TabData>();
    private LayoutInflater mInflater;

    public ReplyTabAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void add(TabData tab) {
        mTabs.add(tab);
    }

    public void setOnClickListener(){
    }

    /**
     * The count is the number of tabs added, which is 2 in MainFragment.
     */
    public int getCount() {
        return mTabs.size();
    }

    public Object getItem(int position) {
        return mTabs.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * The title is set only when a new view is inflated; a convertView passed in is returned as it
     * is.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.message_tab_item, parent, false);
            TabData tabData = (TabData)getItem(position);
            TextView textView = (TextView) convertView.findViewById(R.id.reply_tab_text);
            textView.setText(tabData.getTitle());
        }
        return convertView;
    }

    /**
     * Both branches look up the same background child inside the tab view v: true applies the
     * active drawable, false applies the normal one.
     */
    @Override
    public void onActive(View v, boolean bActive) {

        if (bActive) {
            View bg = v.findViewById(R.id.reply_my_text_bg);
            bg.setBackgroundResource(R.drawable.message_tab_item_active_bg);
        }else{
            View bg = v.findViewById(R.id.reply_my_text_bg);
            bg.setBackgroundResource(R.drawable.message_tab_item_normal_bg);

        }
    }

}
