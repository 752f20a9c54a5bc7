/*
 * Describes one feed style by numeric type and name, and makes a fresh binder for it by reflection
 * from the stored class.
 */
package com.taobao.android.headline.home.home.adapter;

public final class FeedForm<T extends IHeadlineViewBinder> {
    // 样式ID
    public final int type;

    // 样式名称
    public final String name;

    /**
     * This is null when the two-argument constructor is used, so the style is known but gives no
     * binder.
     */
    public final Class<T> bindCls;

    public FeedForm(int type, String name, Class<T> bindCls) {
        this.type = type;
        this.name = name;
        this.bindCls = bindCls;
    }

    public FeedForm(int type, String name) {
        this.type = type;
        this.name = name;
        this.bindCls = null;
    }

    public T createFeedBinder(int columnId) {
        T binder = null;
        try {
            binder = bindCls == null ? null : bindCls.newInstance();
            if (binder != null) {
                binder.setColumnId(columnId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            binder = null;
        }

        return binder;
    }
}
