package com.alibaba.android.anynetwork.annotation;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;

/**
 * Reflection helpers of the annotation layer: raw types, and the type arguments with which a class
 * implements a generic supertype such as IANCallback.
 */
final class ANUtils {
    private ANUtils() {
    }

    static <T> void validateInterface(Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("Service declarations must be interfaces: " + service);
        }
    }

    static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) {
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        // A type variable stands for any type.
        return Object.class;
    }

    /**
     * The upper bound of the index-th type argument: for List<? extends Foo> that is Foo.
     */
    static Type getParameterUpperBound(int index, ParameterizedType type) {
        Type[] types = type.getActualTypeArguments();
        if (index < 0 || index >= types.length) {
            throw new IllegalArgumentException("Index " + index + " not in range [0," + types.length + ") for " + type);
        }
        Type paramType = types[index];
        if (paramType instanceof WildcardType) {
            return ((WildcardType) paramType).getUpperBounds()[0];
        }
        return paramType;
    }

    /**
     * The generic form of supertype as context (whose raw type is contextRawType) extends or
     * implements it, with the type variables along the way replaced by their arguments: for a class
     * Foo extends ANCallbackEx<Bar>, getSupertype(Foo, Foo, IANCallback) is IANCallback<Bar>. A raw
     * supertype along the way gives the raw supertype.
     */
    static Type getSupertype(Type context, Class<?> contextRawType, Class<?> supertype) {
        if (contextRawType == supertype) {
            return context;
        }
        Type[] parents = contextRawType.getGenericInterfaces();
        if (contextRawType.getGenericSuperclass() != null) {
            parents = Arrays.copyOf(parents, parents.length + 1);
            parents[parents.length - 1] = contextRawType.getGenericSuperclass();
        }
        for (Type parent : parents) {
            Class<?> parentRaw = getRawType(parent);
            if (supertype.isAssignableFrom(parentRaw)) {
                return getSupertype(substitute(parent, context, contextRawType), parentRaw, supertype);
            }
        }
        return supertype;
    }

    /** Replaces declaringClass's type variables in type by their arguments in context. */
    private static Type substitute(Type type, Type context, Class<?> declaringClass) {
        if (type instanceof TypeVariable<?>) {
            TypeVariable<?>[] variables = declaringClass.getTypeParameters();
            if (context instanceof ParameterizedType) {
                for (int i = 0; i < variables.length; i++) {
                    if (variables[i].equals(type)) {
                        return ((ParameterizedType) context).getActualTypeArguments()[i];
                    }
                }
            }
            return type;
        }
        if (type instanceof ParameterizedType) {
            final ParameterizedType parameterized = (ParameterizedType) type;
            final Type[] arguments = parameterized.getActualTypeArguments().clone();
            for (int i = 0; i < arguments.length; i++) {
                arguments[i] = substitute(arguments[i], context, declaringClass);
            }
            return new ParameterizedType() {
                @Override
                public Type[] getActualTypeArguments() {
                    return arguments.clone();
                }

                @Override
                public Type getRawType() {
                    return parameterized.getRawType();
                }

                @Override
                public Type getOwnerType() {
                    return parameterized.getOwnerType();
                }

                @Override
                public String toString() {
                    return parameterized.getRawType() + Arrays.toString(arguments);
                }
            };
        }
        return type;
    }
}
