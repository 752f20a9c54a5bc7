/*
 * Holds an ordered list of TabItem objects that TabFragment reads by position. getItem returns
 * null for any index outside 0 to count-1 instead of throwing, and TabFragment relies on this for
 * its -1 index.
 */
package com.taobao.android.headline.common.ui.fragment.tab;

import java.util.ArrayList;

public class TabFragmentAdapter {

    private ArrayList<TabItem> lists;

    public TabFragmentAdapter(){
        lists = new ArrayList<TabItem>();
    }

    public void add(TabItem item){
        lists.add(item);
    }

    public void clear(){
        lists.clear();
    }

    public int getCount(){
        return lists.size();
    }

    public TabItem getItem(int index){
        TabItem pRet = null;
        if(index >= 0 && index < getCount()){
            pRet = lists.get(index);
        }
        return pRet;
    }
}
