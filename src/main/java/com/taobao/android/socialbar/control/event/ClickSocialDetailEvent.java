/*
 * Empty event either bar posts when its SOCIALBAR_TOP_CHAT view is tapped.
 */
package com.taobao.android.socialbar.control.event;

public class ClickSocialDetailEvent {
}
