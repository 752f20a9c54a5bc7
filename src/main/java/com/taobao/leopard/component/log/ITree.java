/*
 * Declares five logging methods, each in two overloads: one takes a message with variadic format
 * arguments, the other takes the same preceded by a Throwable.
 */
package com.taobao.leopard.component.log;

public interface ITree {
	 void d(String message, Object... args);

	 void d(Throwable t, String message, Object... args);

	 void w(String message, Object... args);

	 void w(Throwable t, String message, Object... args);

	 void i(String message, Object... args);

	 void i(Throwable t, String message, Object... args);

	 void e(String message, Object... args);

	 void e(Throwable t, String message, Object... args);

	 void v(String message, Object... args);

	 void v(Throwable t, String message, Object... args);
}
