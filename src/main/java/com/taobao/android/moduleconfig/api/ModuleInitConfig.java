package com.taobao.android.moduleconfig.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A module's row of the module table (ModuleManagerConfig.CONFIGS): id, init order, launch order
 * and launcher class, as ModuleManager reads them from the row's key=value strings.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ModuleInitConfig {
    int id();

    int initLevel() default 10;

    int launchLevel() default 10;

    String launcherCls() default "";
}
