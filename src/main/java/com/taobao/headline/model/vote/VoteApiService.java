/*
 * Builds and holds one shared proxy that turns annotated service interfaces into network calls.
 * init must run before create, which throws until the proxy exists, and cancel does nothing before
 * init. The proxy uses a custom factory whose binders pass each annotated parameter on to the
 * library's own binding, adding nothing of their own.
 */
package com.taobao.headline.model.vote;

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
import java.util.Map;

/**
 * 匹配 IVoteService 的代理
 */
public class VoteApiService {

    /**
     * Volatile so a proxy assigned in init is visible to threads that later call create or cancel.
     */
    private static volatile ANProxy proxy;

    public static void init(Context context) {
        // Only the first call builds the proxy; later calls keep the existing one.
        if (proxy == null) {
            proxy = new ANProxy.Builder()
                    .setANPAramBinderFactory(new HeadlineMTopDataFactory())
                    .build();
        }
    }

    /**
     * 创建特定业务的代理接口
     *
     */
    public static <T> T create(Class<T> service) {
        if (proxy == null) { // 未初始化时抛出异常
            throw new NullPointerException("proxy is null. forget to call init?");
        }
        return proxy.create(service);
    }

    /**
     * Forwards the caller to the proxy's cancel, and does nothing before init.
     */
    public static void cancel(Object caller) {
        if (proxy != null) {
            proxy.cancel(caller);
        }
    }

    // Mtop 拦截器
    static class HeadlineMTopDataParamBinder extends ANParamBinder.ANMTopDataBinder {
        public HeadlineMTopDataParamBinder(ANMTopData mtopData) {
            super(mtopData);
        }

        @Override
        public void bind(ANRequestBuilder builder, Object value) throws IOException {
            super.bind(builder, value);

        }
    }

    // Mtop 拦截器
    static class HeadlineMTopMapParamBinder extends ANParamBinder.ANMTopDataMapBinder {

        @Override
        public void bind(ANRequestBuilder builder, Map value) throws IOException {
            super.bind(builder, value);
        }
    }

    static class HeadlineMTopDataFactory implements IANParamBinderFactory {

        @Override
        public ANParamBinder createANParamBinder(Type type, Annotation annotation) {
            // Picks a binder by annotation type, one for a single MTop field and one for a whole
            // map of fields; this factory returns null for any other annotation.
            if (annotation instanceof ANMTopData) {
                return new HeadlineMTopDataParamBinder((ANMTopData) annotation);
            } else if (annotation instanceof ANMTopDataMap) {
                return new HeadlineMTopMapParamBinder();
            }
            return null;
        }
    }

}
