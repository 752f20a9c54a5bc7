/*
 * Creates dynamic proxies for annotated service interfaces: each call to an interface method is
 * looked up in a per-Method cache of parsed metadata, turned into an ANCall that is started at
 * once, and its request id is recorded against the proxy so cancel(proxy) can stop every request
 * that proxy issued. The response converter, binder factory and main-thread poster are shared by
 * all calls made through this instance.
 */
package com.alibaba.android.anynetwork.annotation;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.anynetwork.annotation.converters.FastJSONConverter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ANProxy {
    final ANRequestAsyncTracker asyncTracker;
    final MainPoster poster;
    final IANResponseConverter respConverter;
    final IANParamBinderFactory binderFactory;
    private final Map<Method, ANMethodCache> serviceMethodCache = new LinkedHashMap<>();

    ANProxy(IANResponseConverter respConverter, IANParamBinderFactory factory) {
        this.respConverter = respConverter;
        this.poster = new MainPoster();
        this.asyncTracker = new ANRequestAsyncTracker();
        this.binderFactory = factory;
    }

    public <T> T create(final Class<T> service) {
        if (service == null) return null;
        ANUtils.validateInterface(service);
        Object proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] { service },
            new InvocationHandler() {
                @SuppressWarnings({"unchecked", "SuspiciousInvocationHandlerImplementation"})
                @Override
                public Object invoke(Object proxy, Method method, Object... args) throws Throwable {
                    Object ret;
                    // hashCode and equals are matched by name and given identity semantics: equals
                    // is true only when the argument is this very proxy instance, so two proxies
                    // of the same interface are never equal.
                    if ("hashCode".equals(method.getName())) {
                        ret = System.identityHashCode(proxy);
                    } else if ("equals".equals(method.getName())) {
                        if (args == null || args.length != 1) {
                            ret = Boolean.valueOf(false);
                        } else {
                            final Object arg = args[0];
                            if (arg == null || !proxy.getClass().equals(arg.getClass())) {
                                ret = Boolean.valueOf(false);
                            } else {
                                if (proxy == arg) {
                                    ret = Boolean.valueOf(true);
                                } else {
                                    ret = Boolean.valueOf(false);
                                }
                            }
                        }
                    } else if (method.getDeclaringClass() == Object.class) {
                        // Other Object methods such as toString run reflectively against the
                        // handler object, not the proxy, so they don't re-enter invoke.
                        ret = method.invoke(this, args);
                    } else {
                        // The ANCall itself is the return value, so a service method's declared
                        // return type has to accept an ANCall; its request id is tracked only when
                        // call() produced one.
                        final ANMethodCache ANMethod = loadMethodCache(method);
                        final ANCall call = new ANCall(ANProxy.this, ANMethod, args);
                        ret = call;
                        call.call();
                        if (call.requestId != null) {
                            asyncTracker.track(proxy, call.requestId);
                        }
                    }

                    return ret;
                }
            });
        return (T) proxy;
    }

    public void cancel(Object proxy) {
        asyncTracker.cancel(proxy);
    }

    /**
     * Builds the ANMethodCache for a Method once and reuses it; lookup and build both happen under
     * the map's lock, so concurrent first calls build it only once.
     */
    ANMethodCache loadMethodCache(Method method) {
        ANMethodCache result;
        synchronized (serviceMethodCache) {
            result = serviceMethodCache.get(method);
            if (result == null) {
                ANMethodCache.Builder builder = new ANMethodCache.Builder(this, method);
                result = builder.build();
                serviceMethodCache.put(method, result);
            }
        }
        return result;
    }

    void postToUI(Runnable runnable) {
        if (runnable != null) {
            poster.post(runnable);
        }
    }

    /**
     * Handler bound to the main looper, so posted runnables run on the UI thread.
     */
    static class MainPoster extends Handler {
        MainPoster() {
            super(Looper.getMainLooper());
        }
    }

    public static class Builder {
        private IANResponseConverter converter;
        private IANParamBinderFactory factory;

        public Builder setANResponseConverter(IANResponseConverter respConverter) {
            this.converter = respConverter;
            return this;
        }

        public Builder setANPAramBinderFactory(IANParamBinderFactory paramBinderFactory){
            this.factory = paramBinderFactory;
            return this;
        }

        /**
         * Falls back to FastJSONConverter when no converter was set; the binder factory may stay
         * null.
         */
        public ANProxy build() {
            if (converter == null) {
                converter = new FastJSONConverter();
            }
            return new ANProxy(converter, factory);
        }
    }
}
