/*
 * Carries a list of keyword feeds and an isInit flag as one TListData entry; setList stores the
 * caller's list reference, and the fields start as null and false.
 */
package com.taobao.android.headline.focus.home.listdata;

import com.taobao.android.headline.common.ui.fragment.listview.TListData;
import com.taobao.android.headline.focus.mtop.resp.KeyWordFeed;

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
