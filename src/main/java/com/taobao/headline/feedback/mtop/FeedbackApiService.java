/*
 * Holds one process-wide ANProxy that turns annotated service interfaces into request-making
 * objects. It adds a shared apptype entry to requests whose parameters carry ANMTopData or
 * ANMTopDataMap annotations. init must run before create, which throws otherwise, while cancel
 * quietly does nothing until init has run. The factory maps each of those two annotations to a
 * handler that first applies the library's normal handling and then merges COMMON_PARAMS into the
 * request's MTop data.
 */
package com.taobao.headline.feedback.mtop;

import android.content.Context;

import com.alibaba.android.anynetwork.annotation.ANParamHandler;
import com.alibaba.android.anynetwork.annotation.ANParamHandlerFactory;
import com.alibaba.android.anynetwork.annotation.ANProxy;
import com.alibaba.android.anynetwork.annotation.ANRequestBuilder;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈的ApiService
 */
public class FeedbackApiService {

    /**
     * Built once by init and shared by every service created through create.
     */
    private static volatile ANProxy proxy;

    private static final HashMap<String, Object> COMMON_PARAMS = new HashMap<String, Object>(1);

    /**
     * Repeat calls do nothing once the proxy exists, and the context argument is not used.
     */
    public static void init(Context context) {
        if (proxy == null) {
            proxy = new ANProxy.Builder()
                    .setANPAramHandlerFactory(new HeadlineMTopDataFactory()).build();
            // Filled only here, and both handlers add this map to each request they handle, so it
            // must be populated before any service call.
            COMMON_PARAMS.put("apptype", "taobao_headline_android");
        }
    }

    /**
     * Throws instead of returning null when init has not been called yet.
     */
    public static <T> T create(Class<T> service) {
        if (proxy == null) {
            throw new NullPointerException("proxy is null. forget to call init?");
        }
        return proxy.create(service);
    }

    public static void cancel(Object tag) {
        if (proxy != null) {
            proxy.cancel(tag);
        }
    }

    static class HeadlineMTopDataFactory implements ANParamHandlerFactory {
        @Override
        public ANParamHandler createANParamHandler(Type type,
                                                   Annotation annotation) {
            if (annotation instanceof ANMTopData) {
                return new HeadlineMTopDataParamHandler((ANMTopData) annotation);
            } else if (annotation instanceof ANMTopDataMap) {
                return new HeadlineMTopMapParamHandler();
            }

            // Annotations other than the two MTop data kinds get no handler from this factory.
            return null;
        }
    }

    static class HeadlineMTopDataParamHandler extends ANParamHandler.ANMTopDataHandle {

        public HeadlineMTopDataParamHandler(ANMTopData annotation) {
            super(annotation);
        }

        @Override
        public void apply(ANRequestBuilder paramANRequestBuilder, Object param) throws IOException {
            super.apply(paramANRequestBuilder, param);
            // Runs after the base handler, so the request carries both the annotated value and the
            // apptype entry.
            paramANRequestBuilder.addMTopData(COMMON_PARAMS);
        }
    }

    static class HeadlineMTopMapParamHandler extends ANParamHandler.ANMTopDataMapHandle {
        @Override
        public void apply(ANRequestBuilder paramANRequestBuilder, Map param) throws IOException {
            super.apply(paramANRequestBuilder, param);
            paramANRequestBuilder.addMTopData(COMMON_PARAMS);
        }
    }
}
