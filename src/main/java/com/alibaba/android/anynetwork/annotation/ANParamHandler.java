/*
 * Handlers that each copy one kind of request-method argument into an ANRequestBuilder: MTop data,
 * headers, properties, post body, download path and callbacks. iterable() and array() wrap any
 * handler so it is applied to each element of a collection or array. ANAsyncCallbackHandle works
 * out the callback's generic T by reflection and sets it as the builder's response type. Null
 * handling differs per handler: most skip null, ANBodyHandle sets a null body, and
 * ANPropertyHandle and ANMTopDataHandle pass null on.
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

public abstract class ANParamHandler<T> {
    public abstract void apply(ANRequestBuilder builder, T type) throws IOException;

    /**
     * Applies this handler to each element in iteration order; a null Iterable adds nothing, while
     * null elements are still passed on.
     */
    final ANParamHandler<Iterable<T>> iterable() {
        return new ANParamHandler<Iterable<T>>() {
            @Override
            public void apply(ANRequestBuilder builder, Iterable<T> values) throws IOException {
                if (values == null) {
                    return;
                }
                for (T value : values) {
                    ANParamHandler.this.apply(builder, value);
                }
            }
        };
    }

    /**
     * Same as iterable() but for any array, primitive ones included, since Array.get boxes each
     * element before the unchecked cast.
     */
    final ANParamHandler<Object> array() {
        return new ANParamHandler<Object>() {
            @SuppressWarnings("unchecked")
            @Override
            public void apply(ANRequestBuilder builder, Object values) throws IOException {
                if (values == null) {
                    return;
                }
                for (int i = 0, size = Array.getLength(values);
                     i < size;
                     i++) {
                    ANParamHandler.this.apply(builder, (T) Array.get(values, i));
                }
            }
        };
    }

    public static class ANMTopDataHandle<T> extends ANParamHandler<T> {
        private String name;

        public ANMTopDataHandle(ANMTopData annotation) {
            // The MTop data key is fixed at construction from the annotation.
            this.name = annotation.name();
        }

        @Override
        public void apply(ANRequestBuilder builder, T type) throws IOException {
            builder.addMTopData(this.name, type);
        }
    }

    public static class ANUrlHandle<T> extends ANParamHandler<T> {
        @Override
        public void apply(ANRequestBuilder builder, T type) throws IOException {
        }
    }

    public static class ANMTopDataMapHandle<T> extends ANParamHandler<Map<?, ?>> {
        @Override
        public void apply(ANRequestBuilder builder, Map<?, ?> type) throws IOException {
            builder.addMTopData((Map) type);
        }
    }

    static final class ANAsyncCallbackHandle extends ANParamHandler<ANCallback> {

        /**
         * Starts as UI; the last ANCallbackPostThread found among the parameter's annotations
         * wins.
         */
        private int postThread = ANCallbackPostThread.UI;

        public ANAsyncCallbackHandle(Annotation[] annotations) {
            if (annotations != null) {
                for (Annotation annotation : annotations) {
                    if (annotation instanceof ANCallbackPostThread) {
                        postThread = ((ANCallbackPostThread) annotation).value();
                    }
                }
            }
        }

        @Override
        public void apply(ANRequestBuilder builder, ANCallback callback) throws IOException {
            if (callback == null) {
                return;
            }

            // E.g. a class implementing ANCallback<User> yields ANCallback<User>; getSupertype
            // brings it to the ANCallback form, and the upper bound of its first argument, User,
            // becomes the response type. A raw ANCallback is not parameterized and stays as is.
            Type callbackType = searchGenericANCallbackType(callback.getClass());
            Class<?> rawType = ANUtils.getRawType(callbackType);
            callbackType = ANUtils.getSupertype(callbackType, rawType, ANCallback.class);
            if (callbackType instanceof ParameterizedType) {
                callbackType = ANUtils.getParameterUpperBound(0, (ParameterizedType) callbackType);
            }
            builder.setResponseType(callbackType);
            builder.setCallbackPostThread(postThread);
            builder.setAsyncCallback(callback);
        }

        static Type searchGenericANCallbackType(Class<?> callbackClazz) {
            // For an interface, getInterfaces and getGenericInterfaces share order, so index i
            // gives the generic form of ANCallback; a subinterface is searched recursively.
            if (callbackClazz.isInterface()) {
                Class<?>[] rawInterfaceTypes = callbackClazz.getInterfaces();
                int length = rawInterfaceTypes.length;
                for (int i = 0; i < length; i++) {
                    Class<?> rawInterfaceType = rawInterfaceTypes[i];
                    if (rawInterfaceType == ANCallback.class) {
                        Type[] interfaceTypes = callbackClazz.getGenericInterfaces();
                        return interfaceTypes[i];
                    } else if (ANCallback.class.isAssignableFrom(rawInterfaceType)) {
                        return searchGenericANCallbackType(rawInterfaceType);
                    }
                }
            }

            // Otherwise the first generic interface whose raw type is ANCallback or a subtype of
            // it; if none matches, the class itself is returned and resolved by getSupertype in
            // apply.
            Type[] actualTypes = callbackClazz.getGenericInterfaces();
            if (actualTypes != null) {
                int length = actualTypes.length;
                for (int i = 0; i < length; i++) {
                    Type actualType = actualTypes[i];
                    if (ANCallback.class.isAssignableFrom(ANUtils.getRawType(actualType))) {
                        return actualType;
                    }
                }
            }

            return callbackClazz;
        }
    }

    static final class ANAsyncProgressCallbackHandle<T extends IANAsyncProgressCallback> extends ANParamHandler<IANAsyncProgressCallback> {
        @Override
        public void apply(ANRequestBuilder builder, IANAsyncProgressCallback type) throws IOException {
            builder.setProgressCallback(type);
        }
    }

    public static class ANDownloadPathHandle<T> extends ANParamHandler<T> {
        @Override
        public void apply(ANRequestBuilder builder, T type) throws IOException {
            if (type == null) {
                return;
            }
            // Null skips; any other value is stored as its string form.
            builder.setDownloadPath(String.valueOf(type));
        }
    }

    public static class ANBodyHandle<T> extends ANParamHandler<T> {
        @Override
        public void apply(ANRequestBuilder builder, T type) throws IOException {
            // Unlike the other handlers, null is not skipped and sets the body to null.
            if (type != null) {
                builder.setPostBody(String.valueOf(type));
            } else {
                builder.setPostBody(null);
            }
        }
    }

    public static class ANHeaderHandle<T> extends ANParamHandler<T> {
        private final String key;

        /**
         * Header name fixed per parameter; null values are skipped rather than sent.
         */
        ANHeaderHandle(String key) {
            this.key = key;
        }

        @Override
        public void apply(ANRequestBuilder builder, T type) throws IOException {
            if (type == null) {
                return;
            }
            builder.addHeader(this.key, String.valueOf(type));
        }
    }

    public static class ANPropertyHandle<T> extends ANParamHandler<T> {
        private final String key;

        ANPropertyHandle(String key) {
            this.key = key;
        }

        @Override
        public void apply(ANRequestBuilder builder, T type) throws IOException {
            // The value is passed unconverted, including null.
            builder.addProperty(this.key, type);
        }
    }

    public static class ANHeaderMapHandle<T> extends ANParamHandler<Map<String, String>> {
        @Override
        public void apply(ANRequestBuilder builder, Map<String, String> type) throws IOException {
            if (type == null) {
                return;
            }
            builder.addHeaders(type);
        }
    }

    public static class ANPropertyMapHandle<T> extends ANParamHandler<Map<String, ?>> {
        @Override
        public void apply(ANRequestBuilder builder, Map<String, ?> type) throws IOException {
            if (type == null) {
                return;
            }
            builder.addProperties(type);
        }
    }
}
