/*
 * Describes one share destination by its action key, icon resource id and display label.
 */
package com.taobao.share.longpic.data;

public class TaoLongpicShareTarget {
    public int iconResId;
    public String target;
    public String targetName;

    public TaoLongpicShareTarget(String target, int iconResId, String targetName) {
        this.target = target;
        this.iconResId = iconResId;
        this.targetName = targetName;
    }
}
