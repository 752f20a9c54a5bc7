/*
 * Row data for a list built on TListData, holding a list of keyword feeds and an init flag. Both
 * are plain fields with accessors that start as null and false, so readers must handle a null
 * list.
 */
package com.taobao.headline.tab.focus.home.listdata;

import com.taobao.android.baseui.fragment.listview.TListData;
import com.taobao.headline.tab.focus.mtop.resp.KeyWordFeed;

import java.util.List;

public class HotListData extends TListData {

    private boolean isInit;

    private List<KeyWordFeed> list;

    public boolean isInit() {
        return isInit;
    }

    public void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }

    public List<KeyWordFeed> getList() {
        return list;
    }

    public void setList(List<KeyWordFeed> list) {
        this.list = list;
    }
}
