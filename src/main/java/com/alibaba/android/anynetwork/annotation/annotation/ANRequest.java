/*
 * Runtime method annotation that configures one declared service request. It carries the target
 * url, the registered serviceKey of the connection adapter, the HTTP method and two timeouts, a
 * baseType selector defaulting to "mtop", and MTop settings: api name and version, location and
 * quantity strings, and three boolean flags. Every element has a default, so a bare @ANRequest is
 * valid and means a GET with both timeouts at -1 and api version "1.0".
 */
package com.alibaba.android.anynetwork.annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这个annotation，用在Service声明的接口方法上，主要可以用来指明访问的Http地址。
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ANRequest {

    /**网络访问方式。
     * 选候值：Get/Post，默认值为Get。*/
    enum Method{
        Get,Post
    }

    /**
     * 访问的网络地址，符合网络地址规则即可。
     */
    String url() default "";

    /**
     * 访问连接访问适配类注册的connkey。
     */
    String serviceKey() default "";

    /**
     * 网络访问方式
     */
    Method method() default Method.Get;

    /**
     * http连接超时时间，默认值为-1。
     */
    int connectTimeout() default -1;

    /**
     * http读取超时时间，默认值为-1。
     */
    int socketTimeout() default -1;

    /**
     * 访问的基础类型标识，默认值为mtop。
     */
    String baseType() default "mtop";

    /**
     * mtop的版本号。
     * 默认值为1.0。
     */
    String MTopApiVersion() default "1.0";

    /**
     * mtop的Api名称。
     * 默认值为空字串。
     */
    String MTopApiName() default "";

    /**
     * mtop的Api入参基准数名称。
     * 默认值为空字串。
     */
    String MTopLocation() default "";

    /**
     * mtop的基准数据量。
     * 通常和MtopLocation关联配置。
     * 默认值为空字串。
     */
    String MTopQuantity() default "";

    /**
     * mtop请求Wua参数。
     * 默认不需要Wua参数。
     */
    boolean MTopWua() default false;

    /**
     * mtop请求Encoded参数。
     * 默认不需要Encoding参数。
     */
    boolean MTopEncoded() default false;

    /**
     * mtop请求Https参数。
     * 默认不需要Https参数。
     */
    boolean MTopHttps() default false;
}
