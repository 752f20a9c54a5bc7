/*
 * Turns a response body string into an object of the given type.
 */
package com.alibaba.android.anynetwork.annotation;

import java.lang.reflect.Type;

public interface IANResponseConverter {

    <T> T convert(String body, Type type);
}
