/*
 * An empty marker event: its class alone carries the meaning.
 */
package com.taobao.android.headline.focus.list.event;

public class KeywordErrorRefreshEvent {
}
