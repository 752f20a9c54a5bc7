/*
 * Empty event either bar posts when favourite is tapped while unfavourited.
 */
package com.taobao.android.socialbar.control.event;

public class ClickCollectContentEvent {
}
