package com.taobao.headline.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an item field to be mapped to the view whose tag is the given value,
 * so the adapter doesn't need to overwrite get view for it
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TargetView {
    /**
     * The adapter rejects this empty default when it builds a row's holder, so every use must give
     * a tag.
     */
    String value() default "";
}
