/*
 * Bundle keys for the page URL, a column id and the lazy-load flag given to web view fragments.
 */
package com.taobao.android.headline.common.fragment.webview.util;

/**
 * Hybrid内常量
 */
public class WebviewConstants {

    public static final String INTENT_EXTRA_URL = "URL";
    public static final String INTENT_COLUMN_ID = "ColumnId";
    public static final String INTENT_EXTRA_LAZYLOAD = "LAZYLOAD";
}
