/*
 * Converts response text into an object of the requested type.
 */
package com.alibaba.android.anynetwork.annotation;

import java.lang.reflect.Type;

public interface ANResponseConverter {
    <T> T convert(String responseData, Type type);
}
