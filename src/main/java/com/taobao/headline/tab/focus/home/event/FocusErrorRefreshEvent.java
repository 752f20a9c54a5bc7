/*
 * Empty class with no state; only its type carries meaning.
 */
package com.taobao.headline.tab.focus.home.event;

public class FocusErrorRefreshEvent {
}
