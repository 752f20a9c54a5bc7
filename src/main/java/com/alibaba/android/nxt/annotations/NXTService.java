/*
 * Marks a service implementation class with its lookup priority, optional global id, execution
 * thread, instance cap and lazy-loading flag. CLASS retention keeps it in class files but out of
 * runtime reflection; by default priority is 0 and the WORK thread is used.
 */
package com.alibaba.android.nxt.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface NXTService {

    /**
     * 注册实现类的优先级。
     * 高优先级的实现，在接口查询中，越靠前。
     */
    int priority() default 0;

    /**
     * 指定实现类的id，全局应该具有唯一性。
     * id为空字串，表示没有名称，系统会通过类名称来识别。
     */
    String id() default "";

    /**
     * 指定service执行在那个线程。
     */
    ExecutionThread executor() default ExecutionThread.WORK;

    /**
     * 指定实例化最大数目。
     */
    int maxInstance() default 1;

    /**
     * 指定单例，是否延时加载 false
     */
    boolean isLazy() default false;

    /**
     * 线程执行器枚举类型
     */
    public enum ExecutionThread{
        /** service执行在worker线程上。**/
        WORK,

        /** 执行在UI线程上。**/
        UI
    }
}
