/*
 * Empty event posted on a send-text tap; ControlManager then shows the comment sender.
 */
package com.taobao.android.socialbar.control.event;

public class ClickCommentEvent {
}
