package com.taobao.android.headline.common.ui.fragment.listview;

/**
 * One row of a TListViewAdapter. Type 0 is an error row (params go to onBindErrorView), type 1
 * an empty row; subclasses carry the data of other types.
 */
public class TListData {

    private int type;

    private Object params;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
