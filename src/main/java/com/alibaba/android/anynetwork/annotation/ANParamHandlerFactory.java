package com.alibaba.android.anynetwork.annotation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Builds the parameter handler for a parameter's type and annotation.
 */
public interface ANParamHandlerFactory {
    ANParamHandler createANParamHandler(Type paramsType, Annotation annotation);
}
