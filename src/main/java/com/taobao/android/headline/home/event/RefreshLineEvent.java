/*
 * Empty marker class: its type alone is the signal, with no data.
 */
package com.taobao.android.headline.home.event;

public class RefreshLineEvent {

}
