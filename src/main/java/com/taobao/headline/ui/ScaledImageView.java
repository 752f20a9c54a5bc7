/*
 * An ImageView that sizes itself from the screen width instead of its parent. After each normal
 * measure pass it rewrites its layout params: height becomes a fixed fraction of the screen width,
 * and width does too unless it is MATCH_PARENT.
 */
package com.taobao.headline.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.headline.utils.ScreenUtils;

/**
 * 按设计图按比例缩放宽高的控件
 */
public class ScaledImageView extends ImageView{

    /**
     * 宽高比例:需要根据实际长宽设置
     * */
    private final float heightRatio = 0.24583334f;
    /**
     * Both ratios multiply the screen width and the result is truncated. On a 1080 px wide screen
     * the height is (int)(1080 * 0.24583334) = 265 and the width is (int)(1080 * 0.3013889) = 325.
     */
    private final float widthRatio = 0.3013889f;

    public ScaledImageView(Context context) {
        super(context);
    }

    public ScaledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaledImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure runs first so the view still gets a measured size. The params written
        // afterwards are applied through setLayoutParams, which requests a new layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        resizeImageView(params);
    }

    private void resizeImageView(ViewGroup.LayoutParams params){
        params.height = (int) (ScreenUtils.getScreenWidth() * heightRatio);
        // A MATCH_PARENT width is left alone so the view keeps filling its parent. Only its height
        // is forced.
        if(ViewGroup.LayoutParams.MATCH_PARENT != params.width)
            params.width = (int) (ScreenUtils.getScreenWidth() * widthRatio);
        setLayoutParams(params);
    }

}
