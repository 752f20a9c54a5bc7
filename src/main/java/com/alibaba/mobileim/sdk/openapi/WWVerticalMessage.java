/*
 * Builds a vertical message from a title, a text, a click-through link and an image given as a
 * file path or as bytes, and checks it before sending. Setters fill private fields, toBundle and
 * fromBundle copy the same five fields through fixed Bundle keys after the base class handles its
 * own, and checkArgs decides whether the combination is valid. setImageBitmap converts a Bitmap
 * into the same byte field that setImageData fills.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 本地发送垂直消息
 *
 */
public class WWVerticalMessage extends WWMessage {
    private static final String TAG = WWVerticalMessage.class.getSimpleName();

    private static final String VERTICAL_MESSAGE_IMAGE = "vertical_message_image";//图片路径
    private static final String VERTICAL_MESSAGE_LINK = "vertical_message_link";
    private static final String VERTICAL_MESSAGE_TEXT = "vertical_message_text";
    private static final String VERTICAL_MESSAGE_TITLE = "vertical_message_title";
    private static final String VERTICAL_MESSAGE_DATA = "vertical_message_data";
    private static final int TYPE = 4;
    private String mImagePath;
    private String mLink;
    private String mText;
    private String mTitle;
    /**
     * Holds either caller-supplied bytes or JPEG bytes from setImageBitmap, whichever setter ran
     * last.
     */
    private byte[] mImageData;

    /**
     * 设置标题
     * 
     * @param aTitle 标题
     */
    public void setTitle(String aTitle) {
        mTitle = aTitle;
    }

    /**
     * 设置图片路径
     * 
     * @param aImagePath 文件路径
     */
    public void setImagePath(String aImagePath) {
        mImagePath = aImagePath;
    }

    /**
     * 假如点击垂直信息后，需要跳转的网页地址
     * 
     * @param aLink Link地址
     */
    public void setLink(String aLink) {
        mLink = aLink;
    }

    /**
     * 设置图片二进制数据
     * 
     * @param aData 数据，可以直接是原始图片数据，也可以是压缩过的图片数据
     */
    public void setImageData(byte[] aData) {
        mImageData = aData;
    }

    /**
     * 设置图片二进制数据
     * 
     * @param aBitmap 需要发送的Bitmap图片，内部mImageData会重新压缩图片
     */
    public void setImageBitmap(Bitmap aBitmap) {
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            // Compresses at JPEG quality 85. If compress throws, for example on a null bitmap, the
            // exception is caught and mImageData keeps its previous value.
            aBitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
            mImageData = os.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置图文信息横文字信息
     * 
     * @param aText 图文信息的文字描述
     */
    public void setText(String aText) {
        mText = aText;
    }

    @Override
    public void fromBundle(Bundle aBundle) {
        // The base fields are restored first. A key absent from the Bundle leaves its field null,
        // which checkArgs then rejects for link, text and title.
        super.fromBundle(aBundle);
        mImageData = aBundle.getByteArray(VERTICAL_MESSAGE_DATA);
        mTitle = aBundle.getString(VERTICAL_MESSAGE_TITLE);
        mLink = aBundle.getString(VERTICAL_MESSAGE_LINK);
        mImagePath = aBundle.getString(VERTICAL_MESSAGE_IMAGE);
        mText = aBundle.getString(VERTICAL_MESSAGE_TEXT);
    }

    @Override
    public void toBundle(Bundle aBundle) {
        super.toBundle(aBundle);
        aBundle.putString(VERTICAL_MESSAGE_IMAGE, mImagePath);
        aBundle.putString(VERTICAL_MESSAGE_LINK, mLink);
        aBundle.putString(VERTICAL_MESSAGE_TEXT, mText);
        aBundle.putString(VERTICAL_MESSAGE_TITLE, mTitle);
        aBundle.putByteArray(VERTICAL_MESSAGE_DATA, mImageData);
    }

    public WWVerticalMessage() {
        // Tags every instance with type code 4 in the inherited mType field.
        mType = TYPE;
    }

    @Override
    protected boolean checkArgs() {
        // Either image source is enough. With a null path and an empty byte array both sides are
        // true, so the check fails.
        if ((mImageData == null || mImageData.length == 0)
            && (mImagePath == null || mImagePath.length() == 0)) {
            Log.w(TAG, "checkArgs fail, all arguments are empty");
            return false;
        }
        // The limit is 10240 characters of path, not bytes of file.
        if (mImagePath != null && mImagePath.length() > 10240) {
            Log.w(TAG, "checkArgs fail, image path is invalid");
            return false;
        }
        // 10485760 bytes is 10 × 1024 × 1024, so image data may be at most 10 MiB.
        if (mImageData != null && mImageData.length > 10485760) {
            Log.w(TAG, "checkArgs fail, content is too large");
            return false;
        }
        // Unlike the image, the link, text and title are each mandatory and must be 1 to 10240
        // characters long.
        if (mLink == null || mLink.length() == 0 || mLink.length() > 10240) {
            Log.w(TAG, "checkArgs fail, link invalid");
            return false;
        }
        if (mText == null || mText.length() == 0 || mText.length() > 10240) {
            Log.w(TAG, "checkArgs fail, text invalid");
            return false;
        }
        if (mTitle == null || mTitle.length() == 0 || mTitle.length() > 10240) {
            Log.w(TAG, "checkArgs fail, title invalid");
            return false;
        }
        return true;
    }

    @Override
	protected int getSupportVersion() {
		return 270;
	}
}
