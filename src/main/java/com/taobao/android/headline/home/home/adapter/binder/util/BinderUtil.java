/*
 * Turns a feed's extendInfo style strings into Android values: text color, background color and
 * text gravity. Each method falls back to a default when the feed or extendInfo is null, when the
 * string is empty, or when it cannot be used.
 */
package com.taobao.android.headline.home.home.adapter.binder.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import com.taobao.android.headline.common.model.feed.Feed;

/**
 * 构造器工具类
 */
public class BinderUtil {
    public static int getTextColor(Feed feed){
        String color;
        if(feed==null||feed.extendInfo==null){
            // A blank placeholder is not empty, so it reaches Color.parseColor, which rejects it
            // and leaves the black default.
            color=" ";
        }else{
            color=feed.extendInfo.color;
        }
        int tColor = Color.BLACK;
        if (!TextUtils.isEmpty(color)) {
            try {
                tColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
            }
        }
        return tColor;
    }

    public static int getBackgroundColor(Feed feed){
        String background_color;
        if(feed==null||feed.extendInfo==null){
            background_color=" ";
        }else{
            background_color=feed.extendInfo.background_color;
        }
        // Opaque light gray default, kept when the string is empty or Color.parseColor throws.
        int bColor = 0xFFEEEEEE;
        if (!TextUtils.isEmpty(background_color)) {
            try {
                bColor = Color.parseColor(background_color);
            } catch (IllegalArgumentException e) {
            }
        }
        return bColor;
    }


    public static int getTextGravity(Feed feed){
        String position;
        if(feed==null||feed.extendInfo==null){
            position=" ";
        }else{
            position=feed.extendInfo.position;
        }
        // Unrecognised values, including the blank placeholder, keep CENTER_HORIZONTAL; for
        // example, "top" returns CENTER_HORIZONTAL, while "center" returns CENTER.
        int gravity = Gravity.CENTER_HORIZONTAL;
        if (!TextUtils.isEmpty(position)) {
            if (position.equals("center")) {
                gravity = Gravity.CENTER;
            } else if (position.equals("left")) {
                gravity = Gravity.LEFT;
            } else if (position.equals("right")) {
                gravity = Gravity.RIGHT;
            }
        }
        return gravity;
    }
}
