/*
 * Keeps an ordered list of TabItems and returns them by index, giving null for any index outside
 * the list, including the -1 that TabFragment uses for no selection.
 */
package com.taobao.android.baseui.fragment.tab;

import java.util.ArrayList;

public class TabFragmentAdapter {
    
    private ArrayList<TabItem> lists = new ArrayList<TabItem>();
    
    public void add(TabItem item) {
        lists.add(item);
    }
    
    public void clear() {
        lists.clear();
    }
    public int getCount() {
        return lists.size();
    }
    
    public TabItem getItem(int index) {
        TabItem pRet = null;
        
        if (index >= 0 && index < getCount()) {
            pRet = lists.get(index);
        }
        
        return pRet;
    }
    
}
