/*
 * Wraps a single FocusKeyword as a TListData item; the field is package-private and is meant to be
 * reached through its getter and setter.
 */
package com.taobao.android.headline.focus.list.entity;

import com.taobao.android.headline.common.ui.fragment.listview.TListData;

/**
 * 关键词列表的Entity
 */
public class KeywordListData extends TListData {

    FocusKeyword keyword;

    public FocusKeyword getKeyword() {
        return keyword;
    }

    public void setKeyword(FocusKeyword keyword) {
        this.keyword = keyword;
    }
}
