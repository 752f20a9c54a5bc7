/*
 * Marks an AdapterItem field for binding. Its runtime-kept value is the view tag that TBaseAdapter
 * looks up, and leaving it unset makes binding throw.
 */
package com.taobao.headline.ui.tbaseadapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TargetView {
    String value() default "";
}
