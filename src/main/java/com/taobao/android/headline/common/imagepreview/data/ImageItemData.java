/*
 * Parcelable holder for one preview image. writeToParcel writes imageUrl, text, linkText and
 * linkUrl in that order, and the Parcel constructor reads them back in the same order. CREATOR
 * uses that constructor to rebuild instances, for example when ImagePreviewParam reads its typed
 * list.
 */
package com.taobao.android.headline.common.imagepreview.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a preview request, as the page's script sends it: image URL, caption and an
 * optional shop link.
 */
public class ImageItemData implements Parcelable {

    private String imageUrl;
    private String text;
    private String linkText;
    private String linkUrl;

    public ImageItemData() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; a new field must be added at the same place
     * in both methods, or values land in the wrong fields.
     */
    protected ImageItemData(Parcel in) {
        imageUrl = in.readString();
        text = in.readString();
        linkText = in.readString();
        linkUrl = in.readString();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the contents is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(text);
        dest.writeString(linkText);
        dest.writeString(linkUrl);
    }

    public static final Creator<ImageItemData> CREATOR = new Creator<ImageItemData>() {
        @Override
        public ImageItemData createFromParcel(Parcel source) {
            return new ImageItemData(source);
        }

        @Override
        public ImageItemData[] newArray(int size) {
            return new ImageItemData[size];
        }
    };
}
