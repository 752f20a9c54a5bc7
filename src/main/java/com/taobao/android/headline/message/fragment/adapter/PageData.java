/*
 * Holds one pager page's fragment; ReplyViewPagerAdapter reads it when the page is added.
 */
package com.taobao.android.headline.message.fragment.adapter;

import com.taobao.android.headline.message.fragment.PageFragment;

public class PageData {

    private PageFragment fragment;

    public PageFragment getFragment() {
        return fragment;
    }

    public void setFragment(PageFragment fragment) {
        this.fragment = fragment;
    }
}
