/*
 * Button-style card whose colour and index come from the feed's externalMap. It falls back to
 * defaults when the map or the colour is missing or cannot be parsed.
 */
package com.taobao.headline.ui.uibean;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Feed;

/**
 * 按钮样式Item
 */
public class ButtonItem extends AFeedUIBean {
    public ButtonItem(Feed feed) {
        super(feed);
        // This opaque default colour is kept when externalMap is null, the colour string is empty,
        // or parsing fails.
        int tmpColor = 0xffe80031;
        int tmpIndex = 0;
        if (feed.externalMap != null)
        {
            if (!TextUtils.isEmpty(feed.externalMap.color))
            {
                try
                {
                    // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named colour. A bare
                    // hex such as "e80031" throws here and the default stays, unlike
                    // CountDownItem, which adds the "#".
                    tmpColor = Color.parseColor(feed.externalMap.color);
                }
                catch (IllegalArgumentException iae)
                {
                }
            }
            // index is taken whenever externalMap exists, even if the colour was rejected.
            tmpIndex = feed.externalMap.index;
        }
        this.color = tmpColor;
        this.index = tmpIndex;
    }

    @Override
    public int getItemType() {
        return R.layout.headline_item_button_feed;
    }

    public final int color;
    public final int index;
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.color);
        dest.writeInt(this.index);
    }

    protected ButtonItem(Parcel in) {
        super(in);
        this.color = in.readInt();
        this.index = in.readInt();
    }

    public static final Parcelable.Creator<ButtonItem> CREATOR = new ButtonItemCreator();
}
