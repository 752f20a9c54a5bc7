package com.taobao.android.moduleconfig.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the class whose module table is gathered from the @ModuleInitConfig rows; the value names
 * the table (the application's is ModuleManagerConfig).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface GenerateModuleConfig {
    String value() default "";
}
