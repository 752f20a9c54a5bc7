/*
 * Builds the UI model for a plain text card from a Feed, turning the externalMap's position and
 * color strings into an Android gravity flag and an ARGB color int. Both ints go through a Parcel
 * after the superclass fields.
 */
package com.taobao.headline.ui.uibean;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Feed;

public class TextItem extends AFeedUIBean {

    public static final Parcelable.Creator<TextItem> CREATOR = new TextItemCreator();
    public final int gravity;
    public final int color;

    public TextItem(Feed item) {
        super(item);
        // The defaults hold when externalMap is null or a value is empty: centered horizontally,
        // with black text.
        int gravity = Gravity.CENTER_HORIZONTAL;
        int color = Color.BLACK;
        if (item.externalMap != null) {
            // 对齐方式
            if (!TextUtils.isEmpty(item.externalMap.position) && !"center".equals(item.externalMap.position)) {
                if ("left".equals(item.externalMap.position)) {
                    gravity = Gravity.LEFT;
                } else if ("right".equals(item.externalMap.position)) {
                    gravity = Gravity.RIGHT;
                }
            }
            // 颜色
            if (!TextUtils.isEmpty(item.externalMap.color)) {
                try {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot read,
                    // so an invalid value falls back to black instead of failing the build.
                    color = Color.parseColor(item.externalMap.color);
                } catch (IllegalArgumentException e) {
                    color = Color.BLACK;
                }
            }
        }
        // Bottom alignment is always added on top of the horizontal choice; for example, "left"
        // gives Gravity.BOTTOM|Gravity.LEFT.
        this.gravity = Gravity.BOTTOM|gravity;
        this.color = color;
    }

    @Override
    public int getItemType() {
        return R.layout.headline_item_text_feed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.gravity);
        dest.writeInt(this.color);
    }

    /**
     * Reads gravity and then color, after the superclass state, which is the same order
     * writeToParcel used.
     */
    protected TextItem(Parcel in) {
        super(in);
        this.gravity = in.readInt();
        this.color = in.readInt();
    }
}
