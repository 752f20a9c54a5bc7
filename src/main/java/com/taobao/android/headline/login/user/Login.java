/*
 * Marker annotation for types that is kept at runtime so reflection can read it; it has no
 * members.
 */
package com.taobao.android.headline.login.user;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Login {
}
