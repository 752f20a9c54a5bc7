/*
 * Empty class with no fields or methods, so it carries no request data.
 */
package com.taobao.headline.tab.focus.list.request;

public class InteractRequest {
}
