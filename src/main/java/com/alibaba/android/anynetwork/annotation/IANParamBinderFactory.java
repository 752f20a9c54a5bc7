/*
 * Picks the binder for a service-method parameter from its type and annotation.
 */
package com.alibaba.android.anynetwork.annotation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface IANParamBinderFactory {
    ANParamBinder createANParamBinder(Type type, Annotation annotation);
}
