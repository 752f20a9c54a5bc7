/*
 * Declares the two thread codes a request callback can be posted on; value() selects one and is UI
 * when left out.
 */
package com.alibaba.android.anynetwork.annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这个annotation用在request method的一个参数上，用来表明回调坐落的线程。
 */
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ANCallbackPostThread {
    int UI = 0x00001000;
    int IO = 0x00001001;
    int value() default UI;
}
