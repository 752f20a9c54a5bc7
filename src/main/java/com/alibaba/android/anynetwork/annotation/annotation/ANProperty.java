/*
 * Runtime parameter annotation naming a class property used by the callback; value() is required
 * and has no default.
 */
package com.alibaba.android.anynetwork.annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**这个annotation，用来制定回调函数使用的类属性。*/
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ANProperty {
    String value();
}
