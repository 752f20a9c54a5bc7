/*
 * Builds and holds one process-wide annotation-driven network proxy that turns service interfaces
 * into MTop requests, and makes each MTop data parameter carry a shared apptype entry. init must
 * run first: it builds the proxy with a binder factory whose two binders let the library bind the
 * caller's argument and then append COMMON_PARAMS to the same request. create hands out interface
 * implementations from that proxy, and cancel forwards a tag to it.
 */
package com.taobao.android.headline.personal.feedback.mtop;

import android.content.Context;

import com.alibaba.android.anynetwork.annotation.ANParamBinder;
import com.alibaba.android.anynetwork.annotation.ANProxy;
import com.alibaba.android.anynetwork.annotation.ANRequestBuilder;
import com.alibaba.android.anynetwork.annotation.IANParamBinderFactory;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class FeedbackApiService {
    private static volatile ANProxy proxy;

    /**
     * Filled once, in the same init branch that builds the proxy; both custom binders append it to
     * each request they bind.
     */
    private static final HashMap<String, Object> COMMON_PARAMS = new HashMap<String, Object>(1);

    public static void init(Context context) {
        // Only the first call builds the proxy and adds apptype; later calls leave both untouched.
        if (proxy == null) {
            proxy = new ANProxy.Builder().setANPAramBinderFactory(new HeadlineMTopDataFactory()).build();
            COMMON_PARAMS.put("apptype", "taobao_headline_android");
        }
    }

    public static <T> T create(final Class<T> apiDeclaration) {
        if (proxy == null) {
            // Calling create before init fails here rather than later inside the proxy.
            throw new NullPointerException("proxy is null. forget to call init?");
        }
        return proxy.create(apiDeclaration);
    }

    public static void cancel(Object tag) {
        // Before init there is no proxy, so cancelling is a no-op.
        if (proxy != null) {
            proxy.cancel(tag);
        }
    }

    static class HeadlineMTopMapParamHandler extends ANParamBinder.ANMTopDataMapBinder {

        /**
         * Binds the map argument through the library first, then appends the common parameters to
         * the same builder.
         */
        @Override
        public void bind(ANRequestBuilder builder, Map args) throws IOException {
            // 注意顺序
            super.bind(builder, args);
            builder.addMTopData(COMMON_PARAMS);
        }
    }

    static class HeadlineMTopDataParamHandler extends ANParamBinder.ANMTopDataBinder {

        public HeadlineMTopDataParamHandler(ANMTopData annotation) {
            super(annotation);
        }

        @Override
        public void bind(ANRequestBuilder builder, Object args) throws IOException {
            // super 设置了传入参数
            super.bind(builder, args);
            // 添加统一参数
            builder.addMTopData(COMMON_PARAMS);
        }
    }

    static class HeadlineMTopDataFactory implements IANParamBinderFactory {

        @Override
        public ANParamBinder createANParamBinder(Type type, Annotation annotation) {
            // Only the two MTop data annotations get custom binders; any other annotation yields
            // null from this factory.
            if (annotation instanceof ANMTopData) {
                ANMTopData mTopData = (ANMTopData) annotation;
                return new HeadlineMTopDataParamHandler(mTopData);
            } else if (annotation instanceof ANMTopDataMap) {
                return new HeadlineMTopMapParamHandler();
            }
            return null;
        }
    }

}
