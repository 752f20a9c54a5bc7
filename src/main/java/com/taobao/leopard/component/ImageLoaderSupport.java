/*
 * Loads images into Fresco drawee views through one lazily created instance, which initialize must
 * configure with a Context before any load. Every loadImage overload ends in the four-argument
 * version. It checks its input, puts http: in front of protocol-relative URLs and can rewrite the
 * URL for quality and webp output. It then either sets the URI directly or builds a controller
 * that reports to a Callback. Quality rewriting reads the network type through the Context that
 * initialize stored, so initialize has to run before any resized load.
 */
package com.taobao.leopard.component;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.headline.common.constant.NetworkType;
import com.taobao.android.headline.common.util.NetworkUtils;
import com.taobao.leopard.util.StringUtil;

/**
 * 异步图片开源框架引擎
 */

public class ImageLoaderSupport {

    /**
     * Lazily filled by instance().
     */
    private static ImageLoaderSupport imageLoaderSupport = null;
    private final String SUFFIX_PNG = ".png";
    private final String PREFIX_HTTP = "http:";
    private final String PREFIX_HTTPS = "https:";
    /**
     * Set only by initialize; adjustQuality reads it to find the network type.
     */
    private Context mContext = null;
    /**
     * 默认初始化参数
     *
     * @param mContext
     */
    public void initialize(Context mContext) {
        this.mContext = mContext;
        // Sets up Fresco once with downsampling, webp support and resize/rotate for network images
        // turned on.
        Fresco.initialize(mContext, ImagePipelineConfig.newBuilder(mContext)
                .setDownsampleEnabled(true)
                .setWebpSupportEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .build());
    }

    public static final int SMALL_PX_WIDTH = 320;
    public static final int MIDDLE_PX_WIDTH = 640;
    public static final int LARGE_PX_WIDTH = 800;

    /**
     * Controller listener that writes a debug log line on failure or on the final image, then
     * passes the event on to the base listener.
     */
    public static class Callback<ImageInfo> extends BaseControllerListener<ImageInfo>{

        @Override
        public void onFailure(String id, Throwable throwable) {
            LogTimber.d("Failed...");
            super.onFailure(id, throwable);
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            LogTimber.d("Succeeded...");
            super.onFinalImageSet(id, imageInfo, animatable);
        }
    }

    //---------------------------------负责管理实例的外部接口----------------------------------//

    private ImageLoaderSupport() {
    }

    /**
     * Synchronized so that threads calling at the same time end up with the same single instance.
     */
    public static synchronized ImageLoaderSupport instance() {
        if (imageLoaderSupport == null)
            imageLoaderSupport = new ImageLoaderSupport();
        return imageLoaderSupport;
    }

    //-------------------------------------公共接口函数----------------------------------------//

    /**
     * 加载图片,兼容原版本的入参
     * @param mView
     * @param orgUrl
     * @param needResize    是否需要根据网络环境调整图片质量
     */
    public void loadImage(SimpleDraweeView mView, String orgUrl, boolean needResize) {
        this.loadImage(mView, orgUrl, null, needResize);
    }

    /**
     * 加载图片
     * @param mView
     * @param orgUrl
     */
    public void loadImage(SimpleDraweeView mView, String orgUrl) {
        this.loadImage(mView, orgUrl, null);
    }

    /**
     * 加载图片,兼容原版本的入参
     *
     * @param mView
     * @param orgUrl
     * @param listener
     */
    public void loadImage(SimpleDraweeView mView, String orgUrl,
            Callback<com.facebook.imagepipeline.image.ImageInfo> listener) {
        this.loadImage(mView, orgUrl, listener, false);
    }

    /**
     * 下载图片
     *
     * @param mView
     * @param orgUrl
     * @param listener
     * @param needResize
     */
    public void loadImage(SimpleDraweeView mView, String orgUrl,
            Callback<com.facebook.imagepipeline.image.ImageInfo> listener, boolean needResize) {
        // A null view, or an empty URL as judged by StringUtil, is logged and ignored without
        // loading anything.
        if (mView == null || StringUtil.isEmpty(orgUrl)) {
            LogTimber.w("Invalid parameters.");
            return;
        }
        String preprocessedUrl = processScheme(orgUrl);
        // Resizing happens after the scheme fix, so protocol-relative URLs also get the quality
        // suffix.
        if (needResize) {
            preprocessedUrl = adjustQuality(mView, preprocessedUrl);
            LogTimber.d(preprocessedUrl);
        }
        Uri imageUri = Uri.parse(preprocessedUrl);
        // With no listener the view's own setImageURI path is used; tap-to-retry and the callback
        // come only with the controller branch.
        if (listener == null) {
            mView.setImageURI(imageUri);
        } else {
            // Passing the view's current controller lets Fresco reuse it instead of always
            // building a new one.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(imageUri)
                    .setTapToRetryEnabled(true)
                    .setOldController(mView.getController())
                    .setControllerListener(listener)
                    .build();
            mView.setController(controller);
        }
    }

    //--------------------------------------内部辅助函数--------------------------------------//


    /**
     * 预处理图片协议
     * @param orgUrl 原始入参
     * @return 以//开头的地址添加http协议头
     */
    private String processScheme(String orgUrl) {
        // Only a leading "//" is handled; relative paths and other schemes go through unchanged.
        if (orgUrl.startsWith("//")) {
            return PREFIX_HTTP + orgUrl;
        }
        return orgUrl;
    }

    /**
     * 0、判断图片协议，只处理http|https地址；
     * 1、非png格式图片根据网络环境设置图片质量；
     * 2、无论何种格式，均转为为webp输出
     *
     * @param mView
     * @param orgUrl
     */
    private String adjustQuality(SimpleDraweeView mView, String orgUrl) {
        // Only http and https URLs are rewritten; for example a "file:" or "res:" URI is returned
        // as it is.
        if (orgUrl.startsWith(PREFIX_HTTP) || orgUrl.startsWith(PREFIX_HTTPS)) {
            StringBuilder mBuilder = new StringBuilder(orgUrl);
            if (!orgUrl.endsWith(SUFFIX_PNG)) {
                mBuilder.append("_");
                NetworkType mType = NetworkUtils.getNetworkType(mContext);
                // Any type other than Wi-Fi or 4G, unknown types included, gets the lower quality.
                if (mType != NetworkType.TYPE_WIFI && mType != NetworkType.TYPE_MOBILE_4G) {
                    mBuilder.append("q50");//非WIFI和4G网络图片质量为50
                } else {
                    mBuilder.append("q90");//其他情况的图片质量为90
                }
                mBuilder.append(".jpg");
            }
            mBuilder.append("_.webp");//对所有格式的图片采用webp格式输出
            orgUrl = mBuilder.toString();
        }
        return orgUrl;
    }

}
