/*
 * Runtime-retained marker for types; LoginAnnotation reads it by reflection to decide whether
 * starting a component requires login.
 */
package com.taobao.leopard.component.login;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Login {
}
