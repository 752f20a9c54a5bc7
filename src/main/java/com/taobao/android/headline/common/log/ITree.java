/*
 * Declares five pairs of methods, each taking a message string with trailing varargs arguments;
 * the second method of each pair also takes a Throwable before the message.
 */
package com.taobao.android.headline.common.log;

public interface ITree {

    void v(String msg, Object... args);

    void v(Throwable t, String msg, Object... args);

    void w(String msg, Object... args);

    void w(Throwable t, String msg, Object... args);

    void i(String msg, Object... args);

    void i(Throwable t, String msg, Object... args);

    void d(String msg, Object... args);

    void d(Throwable t, String msg, Object... args);

    void e(String msg, Object... args);

    void e(Throwable t, String msg, Object... args);

}
