package com.alibaba.android.anynetwork.annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**这个annotation，用来MTop加载时，用来注明MTop加载的数据列表对映入参。*/
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ANMTopDataMap {

}
