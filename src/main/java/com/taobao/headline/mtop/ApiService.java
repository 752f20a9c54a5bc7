/*
 * Same proxy setup as the vote service, but every MTop parameter binding also writes a shared set
 * of common fields into the request. init fills the common map and builds the proxy under a class
 * lock, and create throws until init has run. The binder factory wraps both single-field and map
 * parameters, so each one adds COMMON_PARAMS right after its own value.
 */
package com.taobao.headline.mtop;

import android.app.Application;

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

/**
 * 为每个请求附加公共参数的ApiService
 */
public class ApiService {

    private static volatile ANProxy proxy;

    /**
     * Sized for the three entries that init puts. It is filled before the proxy is built, so no
     * binder can run while it is empty.
     */
    private static final HashMap<String, Object> COMMON_PARAMS = new HashMap<>(3);

    public static synchronized void init(Application application) {
        if (proxy == null) {
            // Filled only on the first init, because the whole block is skipped once proxy is set.
            COMMON_PARAMS.put("version", "8.0");
            COMMON_PARAMS.put("app", "hl");
            COMMON_PARAMS.put("userType", 1);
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

    public static void cancel(Object caller) {
        if (proxy != null) {
            proxy.cancel(caller);
        }
    }

    // Mtop 拦截器
    static class HeadlineMTopDataParamHandler extends ANParamBinder.ANMTopDataBinder {
        public HeadlineMTopDataParamHandler(ANMTopData mtopData) {
            super(mtopData);

        }

        @Override
        public void bind(ANRequestBuilder builder, Object value) throws IOException {
            // Runs once for each annotated parameter, so a method with six parameters adds the
            // common fields six times to the same builder.
            super.bind(builder, value);
            builder.addMTopData(COMMON_PARAMS);
        }
    }

    // Mtop 拦截器
    static class HeadlineMTopMapParamHandler extends ANParamBinder.ANMTopDataMapBinder {

        @Override
        public void bind(ANRequestBuilder builder, Map value) throws IOException {
            super.bind(builder, value);
            builder.addMTopData(COMMON_PARAMS);
        }
    }

    static class HeadlineMTopDataFactory implements IANParamBinderFactory {

        @Override
        public ANParamBinder createANParamBinder(Type type, Annotation annotation) {
            if (annotation instanceof ANMTopData) {
                return new HeadlineMTopDataParamHandler((ANMTopData) annotation);
            } else if (annotation instanceof ANMTopDataMap) {
                // Map parameters get the same common fields after their own entries.
                return new HeadlineMTopMapParamHandler();
            }
            return null;
        }
    }

}
