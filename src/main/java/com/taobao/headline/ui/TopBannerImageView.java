/*
 * An ImageView whose height, after each normal measure pass, is reset through its layout params to
 * a fixed fraction of the screen width. Its width is left as laid out.
 */
package com.taobao.headline.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.headline.utils.ScreenUtils;

public class TopBannerImageView extends ImageView{

    /**
     * 宽高比例:需要根据实际长宽设置
     * */
    private final float heightRatio = 0.43611112f;

    public TopBannerImageView(Context context) {
        super(context);
    }

    public TopBannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopBannerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure runs first. The height written afterwards takes effect through
        // setLayoutParams on a following layout pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        resizeImageView(params);
    }

    private void resizeImageView(ViewGroup.LayoutParams params){
        // On a 1080 px wide screen the height becomes (int)(1080 * 0.43611112) = 471.
        params.height = (int) (ScreenUtils.getScreenWidth() * heightRatio);
        setLayoutParams(params);
    }

}
