/*
 * A TextView styled from a feed tag. The tag's name becomes the text, its back value colors the
 * background, and its color value colors the text. Fixed fallback strings are used when either
 * color is empty. The background is cast to GradientDrawable, so only that type, or no background
 * at all, is handled.
 */
package com.taobao.headline.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taobao.headline.bean.pojo.GetBaseData;

public class TagTextView extends TextView{

    private GetBaseData.Data.a mTag;
    /**
     * Fallback hex strings passed to Color.parseColor when the tag gives no background or text
     * color.
     */
    private String mDefaultBg = "#F44D4D";
    private String mDefaultColor = "#ffffff";
    private ShapeDrawable mShapeDrawable;

    public TagTextView(Context context) {
        super(context);
        init();
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
    }

    public void setFeedTag(GetBaseData.Data.a tag){
        mTag = tag;
        // An empty name keeps whatever text the view already shows rather than clearing it.
        if(!TextUtils.isEmpty(mTag.name)){
            setText(mTag.name);
        }

        GradientDrawable shape = (GradientDrawable) getBackground();
        if(null != shape){
            // mutate() gives this view its own drawable state, so recoloring does not change other
            // views that share the same background.
            shape = (GradientDrawable) shape.mutate();
        }

        if(null != shape && !TextUtils.isEmpty(mTag.back)){
            // Colors are accepted with or without a leading '#'. For example, "F44D4D" is parsed
            // as "#F44D4D".
            shape.setColor(mTag.back.startsWith("#")?
                    Color.parseColor(mTag.back):Color.parseColor("#"+mTag.back));
        }else if(null != shape && TextUtils.isEmpty(mTag.back)){
            // With no back value the shape falls back to mDefaultBg. With no background at all, no
            // color is set.
            shape.setColor(Color.parseColor(mDefaultBg));
        }

        if(!TextUtils.isEmpty(mTag.color)){
            setTextColor(mTag.color.startsWith("#")?
                    Color.parseColor(mTag.color):Color.parseColor("#"+mTag.color));
        }else{
            // With no color value the text falls back to mDefaultColor, so a reused view does not
            // keep an earlier tag's color.
            setTextColor(Color.parseColor(mDefaultColor));
        }
    }

    public GetBaseData.Data.a getFeedTag(){
        return mTag;
    }
}
