/*
 * Shared base type under which both message pages are stored.
 */
package com.taobao.android.headline.message.fragment;

import android.support.v4.app.Fragment;

public class PageFragment extends Fragment {

    public PageFragment() {

    }
}
