/*
 * Binders turn one argument of a proxied service method into settings on an ANRequestBuilder, each
 * writing its value to one part of the request such as the URL, a header, a property, MTop data,
 * the post body or a callback. The iterable() and array() wrappers reuse any binder once per
 * element. The callback binder also derives the response type by reflection from the callback's
 * generic IANCallback argument.
 */
package com.alibaba.android.anynetwork.annotation;

import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.core.IANAsyncProgressCallback;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public abstract class ANParamBinder<T> {
    public abstract void bind(ANRequestBuilder requestBuilder, T arg) throws IOException;

    /**
     * Wraps this binder so a collection argument is bound element by element in iteration order; a
     * null collection binds nothing. For a header binder on key X given [a, b], addHeader runs
     * twice and the header map keeps b, since later puts replace earlier ones.
     */
    final ANParamBinder<Iterable<T>> iterable() {
        return new ANParamBinder<Iterable<T>>() {
            @Override
            public void bind(ANRequestBuilder requestBuilder, Iterable<T> value) throws IOException {
                if (value == null) return;
                for (T t : value) {
                    ANParamBinder.this.bind(requestBuilder, t);
                }
            }
        };
    }

    /**
     * Like iterable(), but reads the argument through java.lang.reflect.Array, so primitive arrays
     * work too: an int[] {1, 2} binds the boxed values 1 and then 2. A null array binds nothing.
     */
    final ANParamBinder<Object> array() {
        return new ANParamBinder<Object>() {
            @Override
            public void bind(ANRequestBuilder requestBuilder, Object value) throws IOException {
                if (value == null) return;
                int size = Array.getLength(value);
                for (int i = 0; i < size; i++) {
                    //noinspection unchecked
                    ANParamBinder.this.bind(requestBuilder, (T) Array.get(value, i));
                }
            }
        };
    }

    public static class ANUrlBinder<T> extends ANParamBinder<T> {

        @Override public void bind(ANRequestBuilder requestBuilder, T type) throws IOException {
            if (type != null)
                requestBuilder.setNetworkUrl(type.toString());
        }
    }

    public static class ANDownloadPathBinder<T> extends ANParamBinder<T> {
        @Override public void bind(ANRequestBuilder requestBuilder, T type) throws IOException {
            if (type != null)
                requestBuilder.setDownloadPath(String.valueOf(type));
        }
    }

    /**
     * Adds the argument under the name read from the ANMTopData annotation; null arguments are
     * stored too, not skipped as in the URL or header binders.
     */
    public static class ANMTopDataBinder<T> extends ANParamBinder<T> {
        private String name;

        public ANMTopDataBinder(ANMTopData mtopData) {
            name = mtopData.name();
        }

        @Override public void bind(ANRequestBuilder requestBuilder, T type) throws IOException {
            requestBuilder.addMTopData(name, type);
        }
    }

    public static class ANBodyBinder<T> extends ANParamBinder<T> {

        /**
         * A null argument sets the post body to null, so it overwrites any body bound before it.
         */
        @Override public void bind(ANRequestBuilder requestBuilder, T type) throws IOException {
            if (type != null) {
                requestBuilder.setPostBody(String.valueOf(type));
            } else {
                requestBuilder.setPostBody(null);
            }
        }
    }

    public static class ANHeaderBinder<T> extends ANParamBinder<T> {
        private final String key;

        ANHeaderBinder(String key) {
            this.key = key;
        }

        @Override public void bind(ANRequestBuilder requestBuilder, T type) throws IOException {
            if (type != null)
                requestBuilder.addHeader(key, String.valueOf(type));
        }
    }

    public static class ANPropertyBinder<T> extends ANParamBinder<T> {
        private final String key;

        ANPropertyBinder(String key) {
            this.key = key;
        }

        @Override public void bind(ANRequestBuilder requestBuilder, T type) throws IOException {
            requestBuilder.addProperty(key, type);
        }
    }

    public static class ANHeaderMapBinder<T> extends ANParamBinder<Map<String, String>> {
        @Override public void bind(ANRequestBuilder requestBuilder, Map<String, String> type) throws IOException {
            if (type != null)
                requestBuilder.addHeaders(type);
        }
    }

    public static class ANPropertyMapBinder<T> extends ANParamBinder<Map<String, ?>> {
        @Override public void bind(ANRequestBuilder requestBuilder, Map<String, ?> type) throws IOException {
            if (type != null)
                requestBuilder.addProperties(type);
        }
    }

    /**
     * The map is cast unchecked to Map<String, Object>; a null map leaves the data map untouched
     * because addMTopData ignores null.
     */
    public static class ANMTopDataMapBinder<T> extends ANParamBinder<Map<?, ?>> {
        @Override public void bind(ANRequestBuilder requestBuilder, Map<?, ?> type) throws IOException {
            requestBuilder.addMTopData((Map<String, Object>) type);
        }
    }

    /**
     * Along with the callback, this records the response type and the post-thread value from
     * ANCallbackPostThread. Without that annotation the default UI stays.
     */
    static final class ANAsyncCallbackBinder extends ANParamBinder<IANCallback> {
        private int postThread = ANCallbackPostThread.UI;

        /**
         * Scans the parameter's annotations for ANCallbackPostThread; if several appear the last
         * one's value wins, and a null array keeps the UI default.
         */
        public ANAsyncCallbackBinder(Annotation[] annotations) {
            if (annotations != null) {
                for (Annotation annotation : annotations) {
                    if (annotation instanceof ANCallbackPostThread) {
                        postThread = ((ANCallbackPostThread) annotation).value();
                    }
                }
            }
        }

        /**
         * For an interface, walks its direct superinterfaces, using the fact that getInterfaces
         * and getGenericInterfaces list them in the same order, and recurses into any that extend
         * IANCallback. Otherwise returns the first generic interface whose raw type is assignable
         * to IANCallback, or the class itself if none is; for class Foo implements
         * IANCallback<User> the result is IANCallback<User>.
         */
        static Type searchGenericANCallbackType(Class<?> clazz) {
            if (clazz.isInterface()) {
                Class<?>[] interfaces = clazz.getInterfaces();
                for (int i = 0, length = interfaces.length; i < length; i++) {
                    if (interfaces[i] == IANCallback.class) {
                        Type[] types = clazz.getGenericInterfaces();
                        return types[i];
                    } else if (IANCallback.class.isAssignableFrom(interfaces[i])) {
                        return searchGenericANCallbackType(interfaces[i]);
                    }
                }
            }

            Type[] genericInterfaces = clazz.getGenericInterfaces();
            Type type = clazz;
            if (genericInterfaces != null)
                for (Type itf : genericInterfaces) {
                    if (IANCallback.class.isAssignableFrom(ANUtils.getRawType(itf))) {
                        type = itf;
                        break;
                    }
                }
            return type;
        }

        @Override
        public void bind(ANRequestBuilder requestBuilder, IANCallback type) throws IOException {
            if (type != null) {
                Type genericType = searchGenericANCallbackType(type.getClass());
                Class<?> cls = ANUtils.getRawType(genericType);

                // Resolves the callback's IANCallback supertype and, when it is parameterized,
                // takes its first type argument: a callback of IANCallback<User> gives the
                // response type User. Otherwise the resolved supertype itself becomes the response
                // type.
                Type respType = ANUtils.getSupertype(genericType, cls, IANCallback.class);
                if (respType instanceof ParameterizedType) {
                    respType = ANUtils.getParameterUpperBound(0, (ParameterizedType) respType);
                }
                // The response type and post thread are set alongside the callback; a null
                // callback changes none of them.
                requestBuilder.setResponseType(respType);
                requestBuilder.setCallbackPostThread(postThread);
                requestBuilder.setAsyncCallback(type);
            }
        }
    }

    static final class ANAsyncProgressCallbackBinder<T extends IANAsyncProgressCallback> extends ANParamBinder<IANAsyncProgressCallback> {
        @Override public void bind(ANRequestBuilder requestBuilder, IANAsyncProgressCallback type) throws IOException {
            // Passes the value through unchanged, so a null argument clears any progress callback
            // set earlier.
            requestBuilder.setProgressCallback(type);
        }
    }
}
