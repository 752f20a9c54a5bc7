/*
 * Declares a class with no fields or methods, so its type is its only content.
 */
package com.taobao.android.headline.focus.home.event;

public class FocusErrorRefreshEvent {


}
