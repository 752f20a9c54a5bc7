/*
 * Holds one shared proxy for the vote interfaces: init builds it once with a custom binder
 * factory, create hands out implementations of annotated interfaces from it, and cancel forwards a
 * handle to it. The factory maps each parameter annotation to a binder, so single mtop data fields
 * and data maps both reach the request builder through the base binders.
 */
package com.taobao.android.headline.home.model.vote;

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
 * Description: 投票api接口的获取和调用入口，使用前需调用init。
 */
public class VoteApiService {
    /**
     * Stays null until init runs, and create depends on it being set.
     */
    private static volatile ANProxy proxy;

    public static void init(Context application) {
        // Later init calls keep the first proxy and its factory.
        if (proxy == null) {
            proxy = new ANProxy.Builder()
                    .setANPAramBinderFactory(new HeadlineMTopDataFactory())
                    .build();
        }
    }

    public static <T> T create(Class<T> service) {
        // Calling create before init fails here rather than inside the proxy.
        if (proxy == null) {
            throw new NullPointerException("proxy is null. forget to call init?");
        }
        return proxy.create(service);
    }

    public static void cancel(Object handle) {
        // Before init there is nothing to cancel, so the call does nothing.
        if (proxy != null) {
            proxy.cancel(handle);
        }
    }

    /**
     * @description :  对map数据的解析器
     */
    static class HeadlineMTopMapParamBinder extends ANParamBinder.ANMTopDataMapBinder {
        @Override
        public void bind(ANRequestBuilder builder, Map value) throws IOException {
            super.bind(builder, value);
        }
    }

    /**
     * @description :  对bean数据的解析器
     */
    static class HeadlineMTopDataParamBinder extends ANParamBinder.ANMTopDataBinder {

        public HeadlineMTopDataParamBinder(ANMTopData ANPParam) {
            super(ANPParam);
        }

        @Override
        public void bind(ANRequestBuilder builder, Object value) throws IOException {
            super.bind(builder, value);
        }
    }

    /**
     * @description :  对Param数据的工厂类，用于管理Annotations
     */
    static class HeadlineMTopDataFactory implements IANParamBinderFactory {
        @Override
        public ANParamBinder createANParamBinder(Type type, Annotation annotation) {
            // A field annotation gets a binder built from that annotation, a map annotation gets
            // the map binder, and any other annotation gets null.
            if (annotation instanceof ANMTopData) {
                return new HeadlineMTopDataParamBinder((ANMTopData) annotation);
            } else if (annotation instanceof ANMTopDataMap) {
                return new HeadlineMTopMapParamBinder();
            }
            return null;
        }
    }
}
