/*
 * Declares an empty type in the db model package, with no fields or methods.
 */
package com.taobao.headline.model.db;

public class SysConfig {
}
