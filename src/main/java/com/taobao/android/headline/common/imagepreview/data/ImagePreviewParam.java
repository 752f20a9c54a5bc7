/*
 * Parcelable holder passed between screens. writeToParcel writes the image list as a typed list
 * followed by index, and the Parcel constructor reads them back in that order through
 * ImageItemData.CREATOR.
 */
package com.taobao.android.headline.common.imagepreview.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What ImagePreviewActivity shows: the images and the index of the first one on screen. Parsed
 * from the page's JSON ({"images":[...],"index":n}) and handed over as a Parcelable extra under
 * Bundle_Key.
 */
public class ImagePreviewParam implements Parcelable {

    public static final String Bundle_Key = "ImagePreviewParam";

    /**
     * Starts as an empty list, but setImages or the Parcel constructor can replace it; a null list
     * that was written is read back as null.
     */
    private List<ImageItemData> images = new ArrayList<ImageItemData>();
    /**
     * Stored as given; nothing here keeps it within 0 to images.size()-1.
     */
    private int index;

    public ImagePreviewParam() {
    }

    protected ImagePreviewParam(Parcel in) {
        images = in.createTypedArrayList(ImageItemData.CREATOR);
        index = in.readInt();
    }

    public List<ImageItemData> getImages() {
        return images;
    }

    public void setImages(List<ImageItemData> images) {
        this.images = images;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(images);
        dest.writeInt(index);
    }

    public static final Creator<ImagePreviewParam> CREATOR = new Creator<ImagePreviewParam>() {
        @Override
        public ImagePreviewParam createFromParcel(Parcel source) {
            return new ImagePreviewParam(source);
        }

        @Override
        public ImagePreviewParam[] newArray(int size) {
            return new ImagePreviewParam[size];
        }
    };
}
