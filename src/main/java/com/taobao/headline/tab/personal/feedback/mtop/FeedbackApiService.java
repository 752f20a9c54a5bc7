/*
 * Sets up one shared ANProxy whose MTop parameter binders add a common apptype entry after binding
 * each annotated value, then creates service implementations and cancels them. init must run
 * before create, which throws NullPointerException otherwise, while cancel does nothing before
 * init. The factory builds a binder only for ANMTopData and ANMTopDataMap annotations and returns
 * null for any other.
 */
package com.taobao.headline.tab.personal.feedback.mtop;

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
     * Filled once by init with its single entry and shared by both binders, so every request from
     * this proxy carries the same map.
     */
    private static final HashMap<String, Object> COMMON_PARAMS
            = new HashMap<String, Object>(1);

    public static void init(Context context) {
        // The check is not synchronized, so init is expected to run once, early, on one thread.
        if (proxy == null) {
            proxy = new ANProxy.Builder()
                    .setANPAramBinderFactory(new HeadlineMTopDataFactory())
                    .build();
            // Put only on the first init, so later calls neither reset the proxy nor repeat the
            // put.
            COMMON_PARAMS.put("apptype", "taobao_headline_android");
        }
    }

    public static <T> T create(Class<T> service) {
        if (proxy == null) {
            throw new NullPointerException("proxy is null. forget to call init?");
        }
        return proxy.create(service);
    }

    public static void cancel(Object service) {
        if (proxy != null) {
            proxy.cancel(service);
        }
    }

    static class HeadlineMTopMapParamHandler extends ANParamBinder.ANMTopDataMapBinder {
        @Override
        public void bind(ANRequestBuilder builder, Map value) throws IOException {
            // The base binding runs first, then the common map is added to the same builder.
            super.bind(builder, value);
            builder.addMTopData(COMMON_PARAMS);
        }
    }

    static class HeadlineMTopDataParamHandler extends ANParamBinder.ANMTopDataBinder {
        public HeadlineMTopDataParamHandler(ANMTopData ann) {
            super(ann);
        }

        @Override
        public void bind(ANRequestBuilder builder, Object value) throws IOException {
            super.bind(builder, value);
            builder.addMTopData(COMMON_PARAMS);
        }
    }

    static class HeadlineMTopDataFactory implements IANParamBinderFactory {
        @Override
        public ANParamBinder createANParamBinder(Type type, Annotation ann) {
            // The ANMTopData annotation is passed on to the base binder, which needs it; the map
            // binder needs no annotation.
            return ann instanceof ANMTopData ? new HeadlineMTopDataParamHandler((ANMTopData) ann)
                    : ann instanceof ANMTopDataMap ? new HeadlineMTopMapParamHandler() : null;
        }
    }
}
