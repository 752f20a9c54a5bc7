/*
 * Lets tab-strip code set a tab's title text and icon.
 */
package com.taobao.leopard.view.tab;

public interface ISlidingTab {

    void setTitle(String title);

    void setIcon(int iconResId, String[] iconFont);
}
