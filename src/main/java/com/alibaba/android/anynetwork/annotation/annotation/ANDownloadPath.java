/*
 * Runtime parameter annotation marking the argument that receives a download; its required value()
 * holds the destination file path.
 */
package com.alibaba.android.anynetwork.annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这个annotation，用来注明指定文件下载到哪个确定的路径。
 */
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ANDownloadPath {
    String value();
}
