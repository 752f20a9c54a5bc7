/*
 * Sets up the image service and Fresco once per process and offers a prefetch helper. init
 * registers the service proxy, then initializes Fresco. fetch reads Fresco's image pipeline, so
 * init must run first. IS_ADAPT_URL is shared static state that adaptURL toggles.
 */
package com.alibaba.android.anyimageview;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.anyimageview.proxy.AnyImageServiceProxy;
import com.alibaba.android.common.ServiceProxyBase;
import com.alibaba.android.common.ServiceProxyDelegate;
import com.alibaba.android.common.ServiceProxyFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class AnyImageViewManager {
    /**
     * 是否自动计算最合理的图片尺寸。
     */
   protected static boolean IS_ADAPT_URL = false;
    public static void init(Context applicationContext, ServiceProxyBase proxyBase){
        if(null != proxyBase){
            // With a caller-supplied base, the registered proxy is a delegate wrapping that base
            // and a fresh AnyImageServiceProxy. Otherwise the plain proxy is registered under the
            // same key.
            ServiceProxyFactory.registerProxy(AnyImageServiceProxy.ANYIMAGE_SERVICE_PROXY, new ServiceProxyDelegate(applicationContext,
                    proxyBase,new AnyImageServiceProxy(applicationContext,null))
            );
        }else{
            ServiceProxyFactory.registerProxy(AnyImageServiceProxy.ANYIMAGE_SERVICE_PROXY, new AnyImageServiceProxy(applicationContext, null));
        }

        // Built from the application context so the config does not hold a shorter-lived context.
        ImagePipelineConfig config = ImagePipelineConfig
                .newBuilder(applicationContext.getApplicationContext())
                .setDownsampleEnabled(true)
                .build();

        Fresco.initialize(applicationContext, config);
    }

    public static void adaptURL( boolean isAdapt){
        IS_ADAPT_URL = isAdapt;
    }

    public static void fetch(Context applicationContext, Uri uri){
        // A null context or URI makes the call a silent no-op. Past this check, the context is not
        // used.
        if(null == applicationContext || null == uri){
            return;
        }
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // With FULL_FETCH as the lowest permitted level, the request may go past the caches to a
        // full fetch. Both prefetches below reuse the same request.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .build();

        //预取到bitmapCache
        imagePipeline.prefetchToBitmapCache(imageRequest, null);

        //预取到DiskCache
        imagePipeline.prefetchToDiskCache(imageRequest, null);
    }
}
