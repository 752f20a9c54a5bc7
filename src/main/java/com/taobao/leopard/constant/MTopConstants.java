/*
 * Parameter names for MTOP requests: system-info keys, a source key with its Android value, and
 * the access-token key.
 */
package com.taobao.leopard.constant;

public class MTopConstants {

	public static final String SYS_OS_TYPE       = "system";
	public static final String SYS_OS_VERSION    = "systemVersion";
	public static final String SYS_LOCAL_VERSION = "localAppVersion";
	
	public static final String SRC = "src";
	public static final String SRC_VALUE = "android";

	public static final String ACCESS_TOKEN = "accessToken" ;
	}
