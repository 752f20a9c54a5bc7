/*
 * Exercises the comment list screen opened through the shared harness, with the hot and target
 * list apis answered by canned JSON. Tests check the request fields and the adapter's row layout:
 * section heads, comment rows, nested replies, like counts and emoji spans. They also cover the
 * like and long-press delete actions, admin-dependent popup buttons, recreation, and the empty and
 * error states. Row checks go through the harness's row() helper, which builds each row fresh from
 * the adapter, and settle() waits for the gateway after each action.
 */
package com.taobao.android.headline.comment;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hot and newest comments, liking one, long-press delete, the empty and the error state. */
public class CommentListActivityTest extends CommentListHarness {

    @Test
    public void showsHotAndNewestCommentsWithFloorsAndLikesOne() throws Exception {
        // Eight hot comments fill the screen, so the list does not ask for a next page at once.
        StringBuilder hotList = new StringBuilder(comment(1, "甲", "说得好[微笑]", 5, 0,
                "[{\"id\":9,\"commenterNick\":\"乙\",\"content\":\"同意\",\"innerFloor\":1}]"));
        // Adds comments 3 through 9, seven more, so the hot list holds eight in all.
        for (int i = 3; i < 10; i++) {
            hotList.append(',').append(comment(i, "丁" + i, "好", 0, 0, "null"));
        }
        gateway.answer(HOT, "{\"list\":[" + hotList + "]}");
        // comment(2) carries commentId 102; comment(1) in the hot list carries 101, which the like
        // request later uses.
        gateway.answer(TARGET, "{\"totalCount\":1,\"list\":[" + comment(2, "丙", "第一", 0, 0, "null") + "]}");
        gateway.answer("mtop.cybertron.comment.interact.add", "{}");

        CommentListActivity activity = open();

        // The harness opens with targetType 1, subType 2 and target 42, which the hot request
        // carries.
        JSONObject hot = gateway.data(HOT).get(0);
        assertEquals(1, hot.getIntValue("targetType"));
        assertEquals(2, hot.getIntValue("subType"));
        assertEquals(42L, hot.getLongValue("targetId"));
        JSONObject target = gateway.data(TARGET).get(0);
        // The first target request asks from id 0.
        assertEquals(0L, target.getLongValue("id"));
        assertEquals(42L, target.getLongValue("targetId"));

        ListView list = listView(activity.getWindow().getDecorView());
        // 11 rows: hot head, eight hot comments, target head and one target comment, so the target
        // head is at 9 and 丙 at 10.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.comment_list_hot_head), ((TextView) row(list, 0)).getText().toString());
        View hotRow = row(list, 1);
        assertEquals("甲", text(hotRow, R.id.tf_comment_content_item_name));
        CharSequence content = ((TextView) hotRow.findViewById(R.id.tf_comment_content_item_comment)).getText();
        assertEquals("说得好[微笑]", content.toString());
        // The bracketed tag is kept as characters in the text but gets one ImageSpan.
        assertEquals(1, ((Spanned) content).getSpans(0, content.length(), ImageSpan.class).length);
        assertEquals("5", text(hotRow, R.id.comment_list_item_like_num));
        // The palist reply from 乙 is shown inside the hot row with its innerFloor 1.
        assertEquals("同意", text(hotRow, R.id.tf_comment_content));
        assertEquals("1", text(hotRow, R.id.tf_comment_floor));
        assertEquals(app.getString(R.string.comment_list_target_head), ((TextView) row(list, 9)).getText().toString());
        assertEquals("丙", text(row(list, 10), R.id.tf_comment_content_item_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_bottom_bar).getVisibility());

        // The like area of the built row is clicked; row 1 is then rebuilt from the adapter to
        // read the updated count, 5 + 1 = 6.
        hotRow.findViewById(R.id.comment_list_item_like_img_parent).performClick();
        settle();
        JSONObject like = gateway.data("mtop.cybertron.comment.interact.add").get(0);
        // commentId 101 is comment(1)'s id plus 100.
        assertEquals(101L, like.getLongValue("commentId"));
        assertEquals(42L, like.getLongValue("targetId"));
        assertEquals("6", text(row(list, 1), R.id.comment_list_item_like_num));
    }

    @Test
    public void longPressDeleteRemovesTheCommentAndTellsTheSocialBar() throws Exception {
        // admin 12 = binary "1100": may report and delete.
        gateway.answer(HOT, "{\"list\":[]}");
        gateway.answer(TARGET, "{\"totalCount\":2,\"list\":[" + comment(1, "甲", "一", 0, 12, "null") + ","
                + comment(2, "乙", "二", 0, 12, "null") + "]}");
        gateway.answer("mtop.cybertron.interact.comment.remove", "{}");
        CommentListActivity activity = open();
        ListView list = listView(activity.getWindow().getDecorView());
        // With an empty hot list there is no hot head: the target head and two comments make 3.
        assertEquals(3, list.getAdapter().getCount());

        // Adapter position 1 is shifted by the header count, because the list's listener gets
        // positions that include headers.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1 + list.getHeaderViewsCount(), 0);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        Button delete = (Button) menu.getContentView().findViewById(R.id.tv_popup_button2);
        assertEquals(app.getString(R.string.sc_delete_comment), delete.getText().toString());
        assertEquals(app.getString(R.string.sc_report_comment),
                ((Button) menu.getContentView().findViewById(R.id.tv_popup_button3)).getText().toString());
        delete.performClick();
        settle();

        JSONObject remove = gateway.data("mtop.cybertron.interact.comment.remove").get(0);
        assertEquals(101L, remove.getLongValue("commentId"));
        // The delete request is expected to carry userType 2 for this admin value.
        assertEquals(2, remove.getIntValue("userType"));
        assertFalse(menu.isShowing());
        // The list now shows the target head and the remaining comment, 乙.
        assertEquals(2, list.getChildCount());
        assertEquals("乙", text(list.getChildAt(1), R.id.tf_comment_content_item_name));
        assertTrue(sentBroadcast("com.taobao.socialsdk_Delete_New_Comment"));
    }

    @Test
    public void anAdminValueWithoutTheReportBitGrantsPullBlackButNotDelete() throws Exception {
        // admin 3 = binary "0011": may pull black and pull black with sample only.
        gateway.answer(HOT, "{\"list\":[]}");
        gateway.answer(TARGET, "{\"totalCount\":1,\"list\":[" + comment(1, "甲", "一", 0, 3, "null") + "]}");
        CommentListActivity activity = open();
        ListView list = listView(activity.getWindow().getDecorView());

        // This is the same long press as in the delete test, but the popup is searched by text
        // because which buttons exist depends on the admin value.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1 + list.getHeaderViewsCount(), 0);
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        assertNull(findText(menu, app.getString(R.string.sc_delete_comment)));
        assertNotNull(findText(menu, app.getString(R.string.sc_black_list)));
        assertNotNull(findText(menu, app.getString(R.string.sc_black_list_add)));
    }

    @Test
    public void aRecreatedListStillLoadsItsTarget() throws Exception {
        gateway.answer(HOT, "{\"list\":[]}");
        gateway.answer(TARGET, "{\"totalCount\":1,\"list\":[" + comment(2, "丙", "第一", 0, 0, "null") + "]}");
        open();
        controller.recreate();
        settle();
        // Every hot request, from both the restored and the new fragment, must still carry target
        // 42.
        for (JSONObject hot : gateway.data(HOT)) {
            assertEquals(42L, hot.getLongValue("targetId"));
        }
        // Both the restored and the new fragment ask for the hot list, and each answer makes the
        // shown list ask for its targets again, so where and how often the row shows depends on the
        // answers' order.
        ListView list = listView(controller.get().getWindow().getDecorView());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = row(list, i).findViewById(R.id.tf_comment_content_item_name);
            // Rows that are not comments, such as heads, have no name view and record null.
            names.add(name == null ? null : name.getText().toString());
        }
        assertTrue(names.toString(), names.contains("丙"));
    }

    @Test
    public void noCommentsShowsTheEmptyView() throws Exception {
        gateway.answer(HOT, "{\"list\":[]}");
        // totalCount 0 with an empty list.
        gateway.answer(TARGET, "{\"totalCount\":0,\"list\":[]}");
        CommentListActivity activity = open();
        TextView empty = findText(activity.getWindow().getDecorView(), app.getString(R.string.comment_list_empty));
        assertNotNull(empty);
        assertTrue(empty.isShown());
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndItsRefreshLoadsAgain() throws Exception {
        // No answers are registered, so loading fails; no target request is recorded and the
        // bottom bar stays hidden.
        CommentListActivity activity = open();
        assertTrue(gateway.data(TARGET).isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.comment_bottom_bar).getVisibility());
        ListView list = listView(activity.getWindow().getDecorView());
        View error = row(list, 0);
        // The error row at position 0 shows code -1.
        assertEquals("-1", text(error, R.id.error_code_text));

        gateway.answer(HOT, "{\"list\":[" + comment(1, "甲", "一", 0, 0, "null") + "]}");
        gateway.answer(TARGET, "{\"totalCount\":0,\"list\":[]}");
        // Answers are registered before the refresh tap, so the retried load succeeds: the hot
        // head plus 甲 gives 2 rows, and the bottom bar becomes visible.
        error.findViewById(R.id.empty_refresh).performClick();
        settle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("甲", text(row(list, 1), R.id.tf_comment_content_item_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_bottom_bar).getVisibility());
    }
}
