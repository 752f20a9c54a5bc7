/*
 * Parses an annotated interface method into a reusable description and turns each invocation's
 * arguments into a request builder. Builder reads the method's ANRequest and ANSync annotations
 * into request settings, validates them by base type, and picks one parameter binder per
 * parameter; build() then freezes those values into an ANMethodCache. At call time
 * toRequestBuilder copies the settings into a fresh ANRequestBuilder and lets binder p apply
 * argument p. Parameter problems are thrown as IllegalArgumentException naming the method and the
 * one-based parameter position.
 */
package com.alibaba.android.anynetwork.annotation;

import com.alibaba.android.anynetwork.annotation.annotation.ANBody;
import com.alibaba.android.anynetwork.annotation.annotation.ANDownloadPath;
import com.alibaba.android.anynetwork.annotation.annotation.ANHeader;
import com.alibaba.android.anynetwork.annotation.annotation.ANHeaderMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANProperty;
import com.alibaba.android.anynetwork.annotation.annotation.ANPropertyMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.annotation.annotation.ANSync;
import com.alibaba.android.anynetwork.annotation.annotation.ANUrl;
import com.alibaba.android.anynetwork.core.IANAsyncProgressCallback;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

final class ANMethodCache {

    /**
     * Base type string from ANRequest.baseType; validation compares it with the MTOP, download and
     * HTTP types of ANSupportType.
     */
    final String   supportBaseType;
    final String   url;
    final String   apiName;
    final String   apiVer;
    final boolean  isWua;
    final boolean  isHttps;
    /**
     * True unless the method carries ANSync; ANCall uses it to choose between asynchronous and
     * synchronous sending.
     */
    final boolean  isAsync;
    final boolean  encoded;
    final String   netQuan;
    final String   serviceKey;
    final String   MTopLocation;
    /**
     * 1 for Get, 2 for Post, and 0 when ANRequest names neither or is absent.
     */
    final int      requestMethod;
    /**
     * The method's ANRequest annotation, or null when it has none; copied onto every request
     * builder.
     */
    final ANRequest annotation;

    /**
     * One binder per method parameter, in declaration order; toRequestBuilder requires exactly
     * this many arguments.
     */
    private final ANParamBinder<?>[] parameterHandlers;

    /**
     * Copies the builder's parsed values; the binder array is taken by reference, not copied.
     */
    ANMethodCache(Builder builder) {
        requestMethod       = builder.requestMethod;
        url                 = builder.url;
        isWua               = builder.MTopUseWua;
        isHttps             = builder.MTopUseHttps;
        supportBaseType     = builder.supportBaseType;
        apiVer              = builder.apiVersion;
        apiName             = builder.apiName;
        isAsync             = builder.isAsync;
        encoded             = builder.encoded;
        netQuan             = builder.MTopNetQuan;
        serviceKey          = builder.serviceKey;
        parameterHandlers   = builder.parameterHandlers;
        MTopLocation        = builder.MTopLocation;
        annotation          = builder.requestAnnotation;
    }

    public boolean isAsync() {
        return isAsync;
    }

    /**
     * Applies the cached settings to a new builder on each call, then binds each argument; args
     * may be null only for a method with no parameters.
     */
    ANRequestBuilder toRequestBuilder(final ANProxy proxy, Object... args)
            throws IOException {
        ANRequestBuilder requestBuilder = new ANRequestBuilder(proxy, requestMethod, supportBaseType);
        requestBuilder.annotation = annotation;
        requestBuilder.setServiceKey(serviceKey)
                .setApiName(apiName)
                .setApiVersion(apiVer)
                .setIsAsync(isAsync)
                .setMTopUseHttps(isHttps)
                .setMTopUseWua(isWua)
                .setMTopEncoded(encoded)
                .setMTopNetQuantity(netQuan)
                .setMTopNetLocation(MTopLocation)
                .setNetworkUrl(url);
        @SuppressWarnings("unchecked") // Binders are created per parameter type in Builder.build().
        ANParamBinder<Object>[] handlers = (ANParamBinder<Object>[]) parameterHandlers;

        // Null varargs count as zero arguments. Example: a two-parameter method called with three
        // arguments throws "Argument count (3) doesn't match expected count (2)".
        int argumentCount = args != null ? args.length : 0;
        if (argumentCount != handlers.length) {
            throw new IllegalArgumentException("Argument count ("
                    + argumentCount
                    + ") doesn't match expected count ("
                    + handlers.length + ")");
        }

        // Binder p receives argument p, matching the parameter order used in Builder.build().
        for (int p = 0; p < argumentCount; p++) {
            handlers[p].bind(requestBuilder, args[p]);
        }

        return requestBuilder;
    }

    /**
     * Collects one method's annotation values and binders; fields start at the defaults below and
     * are overwritten by parseANRequest.
     */
    static class Builder {
        final Method method;
        final Annotation[] methodAnnotations;
        /**
         * Generic parameter types, so binders can check type arguments such as Map<String,
         * String>.
         */
        final Type[] paraTypes;
        final Annotation[][] paraAnnotationArray;

        String MTopNetQuan;
        String supportBaseType;
        String url;
        String apiName;
        String apiVersion;
        String serviceKey;
        String MTopLocation;
        int    requestMethod;
        ANRequest requestAnnotation;

        ANParamBinder[] parameterHandlers;

        boolean  encoded     = false;
        /**
         * Defaults: asynchronous, not encoded, no wua and no https, until an annotation says
         * otherwise.
         */
        boolean  isAsync     = true;
        boolean  MTopUseWua  = false;
        boolean  MTopUseHttps= false;

        /**
         * Supplies the optional binderFactory consulted before the built-in annotation parsing.
         */
        ANProxy proxy;

        public Builder(ANProxy proxy, Method method) {
            this.method = method;
            this.methodAnnotations = method.getAnnotations();
            this.paraTypes = method.getGenericParameterTypes();
            this.paraAnnotationArray = method.getParameterAnnotations();
            this.proxy = proxy;
        }

        /**
         * Method annotations are parsed before parameters, and any parameter without a binder
         * makes build() throw, so a built ANMethodCache has one binder per parameter.
         */
        public ANMethodCache build() {
            for (Annotation annotation : methodAnnotations) {
                parseAnnotation(annotation);
            }

            // Java returns one annotation array per parameter even when a parameter has no
            // annotations, so this is the parameter count.
            int parameterCount = paraAnnotationArray.length;
            parameterHandlers = new ANParamBinder[parameterCount];

            for (int p = 0; p < parameterCount; p++) {
                Type parameterType = paraTypes[p];

                Annotation[] parameterAnnotations = paraAnnotationArray[p];

                parameterHandlers[p] = parseParameter(p, parameterType, parameterAnnotations);
            }

            return new ANMethodCache(this);
        }

        /** Returns null if the annotation does not imply any handler. */
        ANParamBinder<?> parseParameterAnnotation(int p, Type type,
                                                  Annotation[] annotations, Annotation annotation) {
            ANParamBinder<?> result = null;

            // Map-based annotations reject non-Map parameter types up front.
            if (annotation instanceof ANMTopDataMap) {
                Class<?> rawParameterType = ANUtils.getRawType(type);
                if (!Map.class.isAssignableFrom(rawParameterType)) {
                    throw parameterError(p, "@ANMTopDataMap parameter type must be java.util.Map");
                }
                result = new ANParamBinder.ANMTopDataMapBinder();
            } else if (annotation instanceof ANMTopData) {
                result = new ANParamBinder.ANMTopDataBinder((ANMTopData) annotation);
            } else if (annotation instanceof ANBody) {
                result = new ANParamBinder.ANBodyBinder();
            } else if (annotation instanceof ANHeader) {
                ANHeader headerAnno = (ANHeader) annotation;
                String name = headerAnno.value();

                Class<?> rawParameterType = ANUtils.getRawType(type);
                // Collections and arrays get multi-value header binders; an Iterable must be
                // parameterized, so a raw List throws while List<String> is accepted.
                if (Iterable.class.isAssignableFrom(rawParameterType)) {
                    if (!(type instanceof ParameterizedType)) {
                        throw parameterError(p, rawParameterType.getSimpleName()
                                + " must include generic type (e.g., "
                                + rawParameterType.getSimpleName()
                                + "<String>)");
                    }
                    result = new ANParamBinder.ANHeaderBinder(name).iterable();
                } else if (rawParameterType.isArray()) {
                    result = new ANParamBinder.ANHeaderBinder(name).array();
                } else {
                    result = new ANParamBinder.ANHeaderBinder(name);
                }

            } else if (annotation instanceof ANDownloadPath) {
                result = new ANParamBinder.ANDownloadPathBinder();
            } else if (annotation instanceof ANProperty) {
                ANProperty property = (ANProperty) annotation;
                String name = property.value();
                // An ANProperty with an empty name yields no binder, which leaves the parameter
                // unbound unless another annotation or a callback type supplies one.
                if (name != null && name.length() != 0) {
                    Class<?> rawParameterType = ANUtils.getRawType(type);
                    if (Iterable.class.isAssignableFrom(rawParameterType)) {
                        if (!(type instanceof ParameterizedType)) {
                            throw parameterError(p, rawParameterType.getSimpleName()
                                    + " must include generic type (e.g., "
                                    + rawParameterType.getSimpleName()
                                    + "<String>)");
                        }
                        result = new ANParamBinder.ANPropertyBinder(name).iterable();
                    } else if (rawParameterType.isArray()) {
                        result = new ANParamBinder.ANPropertyBinder(name).array();
                    } else {
                        result = new ANParamBinder.ANPropertyBinder(name);
                    }
                }
            }  else if (annotation instanceof  ANPropertyMap) {
                Class<?> rawParameterType = ANUtils.getRawType(type);
                if (!Map.class.isAssignableFrom(rawParameterType)) {
                    throw parameterError(p, "@ANMTopDataMap parameter type must be java.util.Map");
                }
                // Keys must resolve to exactly String: Map<String, Object> passes, while
                // Map<Object, String> throws.
                Type supertype = ANUtils.getSupertype(type, rawParameterType, Map.class);
                if (!(supertype instanceof ParameterizedType)) {
                    throw parameterError(p, "Map must include generic types (e.g., Map<String, String>)");
                }
                ParameterizedType parameterizedType = (ParameterizedType) supertype;
                Type keyType = ANUtils.getParameterUpperBound(0, parameterizedType);
                if (String.class != keyType) {
                    throw parameterError(p, "@FieldMap keys must be of type String: " + keyType);
                }
                result = new ANParamBinder.ANPropertyMapBinder();
            } else if (annotation instanceof ANHeaderMap) {
                Class<?> rawParameterType = ANUtils.getRawType(type);
                if (!Map.class.isAssignableFrom(rawParameterType)) {
                    throw parameterError(p, "@ANMTopDataMap parameter type must be java.util.Map");
                }
                Type supertype = ANUtils.getSupertype(type, rawParameterType, Map.class);
                if (!(supertype instanceof ParameterizedType)) {
                    throw parameterError(p, "Map must include generic types (e.g., Map<String, String>)");
                }
                ParameterizedType parameterizedType = (ParameterizedType) supertype;
                Type keyType = ANUtils.getParameterUpperBound(0, parameterizedType);
                if (String.class != keyType) {
                    throw parameterError(p, "@FieldMap keys must be of type String: " + keyType);
                }
                result = new ANParamBinder.ANHeaderMapBinder();
            } else if (annotation instanceof ANUrl) {
                result = new ANParamBinder.ANUrlBinder();
            }

            return result;
        }

        ANParamBinder<?> parseParameter(
                int p, Type parameterType, Annotation[] annotations) {
            ANParamBinder<?> result = null;
            // Each annotation is offered first to the proxy's binderFactory, then to the built-in
            // parser; annotations neither recognises are skipped, and a second recognised one
            // throws.
            for (Annotation annotation : annotations) {
                ANParamBinder<?> annotationAction = null;
                if (proxy.binderFactory != null) {
                    annotationAction = proxy.binderFactory.createANParamBinder(parameterType, annotation);
                }
                if (annotationAction == null) {
                    annotationAction = parseParameterAnnotation(
                            p, parameterType, annotations, annotation);
                }
                if (annotationAction == null) {
                    continue;
                }
                if (result != null) {
                    throw parameterError(p, "Multiple annotations found, only one allowed.");
                } else {
                    result = annotationAction;
                }
            }
            // A callback-typed parameter gets a callback binder that replaces any annotation
            // binder found above; the IANCallback binder also receives the parameter's
            // annotations.
            if (IANCallback.class.isAssignableFrom(ANUtils.getRawType(parameterType))) {
                result = new ANParamBinder.ANAsyncCallbackBinder(annotations);
            } else if (IANAsyncProgressCallback.class.isAssignableFrom(ANUtils.getRawType(parameterType))) {
                result = new ANParamBinder.ANAsyncProgressCallbackBinder();
            }

            // A parameter with no recognised annotation and no callback type fails here.
            if (result == null) {
                throw parameterError(p, "No ANRequest annotation found.");
            }

            return result;
        }

        /**
         * Annotations other than ANRequest and ANSync are ignored; with no ANRequest, settings
         * keep their defaults and url, apiName and the other strings stay null.
         */
        void parseAnnotation(Annotation annotation) {
            if (annotation instanceof ANRequest) {
                parseANRequest((ANRequest) annotation);
                requestAnnotation = (ANRequest) annotation;
            } else if (annotation instanceof ANSync) {
                isAsync = false;
            }
        }

        void parseANRequest(ANRequest anReq) {
            supportBaseType = anReq.baseType();
            apiName         = anReq.MTopApiName();
            apiVersion      = anReq.MTopApiVersion();
            encoded         = anReq.MTopEncoded();
            url             = anReq.url();
            MTopUseWua      = anReq.MTopWua();
            MTopUseHttps    = anReq.MTopHttps();
            MTopNetQuan     = anReq.MTopQuantity();
            MTopLocation    = anReq.MTopLocation();
            serviceKey      = anReq.serviceKey();

            // The method is compared with equals, so a value other than Post or Get leaves
            // requestMethod unchanged, 0 by default.
            if (ANRequest.Method.Post.equals(anReq.method())) {
                requestMethod = 2;
            } else if (ANRequest.Method.Get.equals(anReq.method())) {
                requestMethod = 1;
            }

            // Validation runs as soon as ANRequest is read, so an invalid annotation fails build()
            // before any parameter is examined.
            validateBySupportType();
        }

        /**
         * Only the MTOP, download and HTTP base types are checked: MTOP needs a non-empty apiName
         * and the other two a non-empty url. Any other base type passes unchecked.
         */
        private void validateBySupportType() {

            if (ANSupportType.TYPE_MTOP.equals(supportBaseType)) {
                if (apiName == null || apiName.length() == 0) {
                    throw new IllegalArgumentException("Must have api name when using mtop");
                }
            } else if (ANSupportType.TYPE_DOWNLOAD.equals(supportBaseType) || ANSupportType.TYPE_HTTP.equals(supportBaseType)) {
                if (url == null || url.length() == 0) {
                    throw new IllegalArgumentException("Must have url when using download");
                }
            }

        }

        private RuntimeException methodError(String message, Object... args) {
            return methodError(null, message, args);
        }

        /**
         * Formats message with args through String.format, so a literal percent sign in message
         * must be escaped; the result is an IllegalArgumentException naming the declaring class's
         * simple name and the method.
         */
        private RuntimeException methodError(Throwable cause, String message, Object... args) {
            message = String.format(message, args);
            return new IllegalArgumentException(message
                    + "\n    for method "
                    + method.getDeclaringClass().getSimpleName()
                    + "."
                    + method.getName(), cause);
        }

        private RuntimeException parameterError(
                Throwable cause, int p, String message, Object... args) {
            return methodError(cause, message + " (parameter #" + (p + 1) + ")", args);
        }

        /**
         * p is zero-based but reported one-based: p = 0 appends " (parameter #1)" before
         * formatting.
         */
        private RuntimeException parameterError(
                int p, String message, Object... args) {
            return methodError(message + " (parameter #" + (p + 1) + ")", args);
        }
    }

}
