/*
 * Empty event either bar posts when its share view is tapped.
 */
package com.taobao.android.socialbar.control.event;

public class ClickShareEvent {
}
