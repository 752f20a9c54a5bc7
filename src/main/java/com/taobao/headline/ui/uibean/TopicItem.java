/*
 * Builds the UI model for a topic card: a description, an image, and up to two nested
 * TextImageItem previews made from the first entries of the feed's child list. The nested previews
 * are parcelled as Parcelables after the two strings.
 */
package com.taobao.headline.ui.uibean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Feed;

public class TopicItem extends AFeedUIBean {

    public static final Parcelable.Creator<TopicItem> CREATOR = new TopicItemCreator();
    public final String desc;
    public final String image;
    public final TextImageItem item1;
    public final TextImageItem item2;

    public TopicItem(Feed item) {
        super(item);
        image = item.imageUrl;
        desc = item.description;
        TextImageItem item1 = null;
        TextImageItem item2 = null;
        // A null feeds list leaves both previews null. Otherwise one child fills only item1, and
        // any children after the second are ignored.
        if (item.feeds != null) {
            int size = item.feeds.size();
            if (size >= 1)
                item1 = new TextImageItem(item.feeds.get(0));
            if (size >= 2)
                item2 = new TextImageItem(item.feeds.get(1));
        }
        this.item1 = item1;
        this.item2 = item2;
    }

    @Override
    public int getItemType() {
        return R.layout.headline_item_topic_feed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.desc);
        dest.writeString(this.image);
        // writeParcelable records each nested item's class, so readParcelable can rebuild it; a
        // null preview comes back as null.
        dest.writeParcelable(this.item1, 0);
        dest.writeParcelable(this.item2, 0);
    }

    protected TopicItem(Parcel in) {
        super(in);
        this.desc = in.readString();
        this.image = in.readString();
        // The TextImageItem class loader is passed so the nested class can be resolved when
        // reading, and the items are read in the order they were written.
        this.item1 = in.readParcelable(TextImageItem.class.getClassLoader());
        this.item2 = in.readParcelable(TextImageItem.class.getClassLoader());
    }
}
