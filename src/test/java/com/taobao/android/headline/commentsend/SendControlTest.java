/*
 * Tests the comment list's write popup. openList opens the list with one target comment and grabs
 * the popup and its edit field; send fills the edit, taps OK and waits. One test sends an empty
 * comment, a top-level comment and a reply, and checks each request and the list. The other leaves
 * the send api unanswered and checks that the popup and the text survive.
 */
package com.taobao.android.headline.commentsend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.headline.comment.CommentListActivity;
import com.taobao.android.headline.comment.CommentListHarness;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The write-comment popup of the comment list sends comments and replies. */
public class SendControlTest extends CommentListHarness {
    static final String NEW = "mtop.cybertron.interact.comment.new";

    CommentListActivity activity;
    View popup;
    EditText edit;

    void openList() throws InterruptedException {
        gateway.answer(HOT, "{\"list\":[]}");
        gateway.answer(TARGET, "{\"totalCount\":1,\"list\":[" + comment(1, "甲", "一", 0, 0, "null") + "]}");
        activity = open();
        // The popup is the parent's first child and starts hidden.
        popup = ((ViewGroup) activity.findViewById(R.id.comment_send_popup_parent)).getChildAt(0);
        edit = (EditText) activity.findViewById(R.id.comment_send_edit);
        assertEquals(View.GONE, popup.getVisibility());
    }

    void send(String text) throws InterruptedException {
        edit.setText(text);
        activity.findViewById(R.id.comment_send_btn_ok).performClick();
        settle();
    }

    @Test
    public void sendsACommentAndAReplyButNotAnEmptyOne() throws Exception {
        openList();
        // The answer for the send api is the new comment, which the list shows after sending.
        gateway.answer(NEW, comment(3, "我", "好文[赞]", 0, 0, "null"));

        activity.findViewById(R.id.comment_bottom_bar).performClick();
        assertEquals(View.VISIBLE, popup.getVisibility());
        // Empty text sends no request.
        send("");
        assertTrue(gateway.data(NEW).isEmpty());

        send("好文[赞]");
        JSONObject sent = gateway.data(NEW).get(0);
        assertEquals("好文[赞]", sent.getString("content"));
        assertEquals(42L, sent.getLongValue("targetId"));
        assertEquals(7L, sent.getLongValue("accountId"));
        // parentId 0 marks a top-level comment; the account id 7 comes from the harness's open().
        assertEquals(0L, sent.getLongValue("parentId"));
        assertEquals(1, sent.getIntValue("targetType"));
        assertEquals(2, sent.getIntValue("subType"));
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals("", edit.getText().toString());
        assertTrue(sentBroadcast("com.taobao.socialsdk_Send_New_Comment"));
        ListView list = listView(activity.getWindow().getDecorView());
        // The hot list is empty, so row 0 is the target head, the new comment comes first at row
        // 1, and 甲 moves to row 2.
        assertEquals("我", text(row(list, 1), R.id.tf_comment_content_item_name));
        assertEquals("甲", text(row(list, 2), R.id.tf_comment_content_item_name));

        // A tap on 甲's comment answers it.
        list.performItemClick(row(list, 2), 2 + list.getHeaderViewsCount(), 0);
        assertEquals(View.VISIBLE, popup.getVisibility());
        // The hint names the comment being answered.
        assertEquals("回复 甲：", edit.getHint().toString());
        send("+1");
        // The reply's parentId is 甲's commentId, 1 + 100 = 101.
        assertEquals(101L, gateway.data(NEW).get(1).getLongValue("parentId"));
    }

    @Test
    public void aFailedSendKeepsThePopupAndTheText() throws Exception {
        openList();
        activity.findViewById(R.id.comment_bottom_bar).performClick();
        // No answer is registered for the send api, so the one request fails.
        send("好文");

        assertEquals(1, gateway.data(NEW).size());
        assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals("好文", edit.getText().toString());
        assertFalse(sentBroadcast("com.taobao.socialsdk_Send_New_Comment"));
    }
}
