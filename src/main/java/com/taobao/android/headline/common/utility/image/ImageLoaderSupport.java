/*
 * Sets up the AnyImageView image manager with a service proxy through a lazily created singleton,
 * then loads images into AnyImageView widgets from a Uri, a URL string or a drawable resource. The
 * String overload turns the text into a Uri and passes it to the Uri overload, which renders
 * through an AnyImageViewParam. The resource overload sets the drawable on the view directly
 * instead.
 */
package com.taobao.android.headline.common.utility.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anyimageview.AnyImageViewManager;
import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.alibaba.android.common.ServiceProxyBase;
import com.taobao.android.headline.common.img.ImageBaseProxy;

/**
 * 图片加载工具类
 */
public class ImageLoaderSupport {
    private static ImageLoaderSupport imageLoaderSupport = null;
    private Context mContext = null;
    private ImageLoaderSupport() {

    }

    /**
     * 获取ImageLoaderSuport单例
     * @return ImageLoaderSupport
     */
    public static synchronized ImageLoaderSupport instance() {
        // Synchronized, so two threads calling at once cannot each create their own instance.
        if (imageLoaderSupport == null) {
            imageLoaderSupport = new ImageLoaderSupport();
        }
        return imageLoaderSupport;
    }

    /**
     * 初始化图片服务,如果外部没设置tbserviceproxy,自行构造默认的tbserivceproxy
     * @param context 图片加载上下文
     */
    public void initialize(Context context) {
        //Proxy 0. ImageBase. default proxy
        ServiceProxyBase tbServiceProxy = new ImageBaseProxy(null,context);
        // The one-argument form builds a default ImageBaseProxy and delegates, so both entry
        // points run the same setup.
        initialize(context, tbServiceProxy);
    }


    /**
     * 初始化图片服务
     * @param context 图片加载上下文
     * @param tbServiceProxy 图片加载服务代理
     */
    public void initialize(Context context, ServiceProxyBase tbServiceProxy) {
        mContext = context;
        // Each call initializes the manager again with the given proxy, and adaptURL(true) is
        // switched on as part of every setup.
        AnyImageViewManager.init(context, tbServiceProxy);
        AnyImageViewManager.adaptURL(true);
        Log.e("CDN", "initialize image manager. proxy is " + tbServiceProxy);
    }

    /**
     * 加载图片
     * @param imageView 图片view
     * @param imageUri 图片显示定的uri
     */
    public void loadImage(AnyImageView imageView,Uri imageUri){
        // A new param object is made for each call, so settings from one load never carry over to
        // the next.
        AnyImageViewParam imageParam = new AnyImageViewParam();
        imageParam.setImageURI(imageUri);
        imageView.render(imageParam);
    }

    /**
     * 加载图片
     * @param imageView 图片view
     * @param url 图片显示定的url
     */
    public void loadImage(AnyImageView imageView,String url){
        Uri imageUri ;
        // TextUtils.isEmpty is true for both null and "", so a null URL never reaches Uri.parse;
        // in either case an empty Uri is rendered.
        if (TextUtils.isEmpty(url)){
            imageUri = Uri.parse("");
        }else {
            imageUri = Uri.parse(url);
        }
        loadImage(imageView, imageUri);
    }

    /**
     * 加载图片
     * @param imageView 图片view
     * @param resId 图片显示定的resId
     */
    public void loadImage(AnyImageView imageView,int resId){
        // Resource images skip the param and render path.
        imageView.setImageResource(resId);
    }
}
