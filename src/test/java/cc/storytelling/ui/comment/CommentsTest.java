/*
 * Tests the episode comment list and a comment thread, reached from the home feed by reading the
 * first story's first episode to its back cover. openComments leaves CommentActivity showing seven
 * rows. text reads a view from a row and lays the list out first if that row is not bound. tap and
 * send click inside a row and post from the input box. One test posts, replies, likes, reports,
 * deletes and then makes a refresh fail. The other test adds replies through the data source and
 * checks that ChatActivity pages them twenty at a time.
 */
package cc.storytelling.ui.comment;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import org.junit.Test;

import cc.storytelling.AppTest;
import cc.storytelling.data.model.Comment;
import cc.storytelling.data.source.remote.RemoteStoryDataSource;
import cc.storytelling.ui.story.comment.chat.ChatActivity;
import cc.storytelling.ui.story.comment.list.CommentActivity;
import cc.storytelling.ui.story.comment.list.CommentListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommentsTest extends AppTest {

    /** From the home feed: the first story, its first episode read to the back cover, its comments. */
    private void openComments() {
        startApp();
        driver.waitUntil("home feed", () -> driver.count("swipe_target") > 0);
        driver.item("swipe_target", 0);
        driver.waitUntil("story info", () -> !driver.text("chapterIndex").isEmpty());
        driver.click("startReadingButton");
        // The condition runs again until it returns true, and each pass that finds no commentZone
        // taps click_panel to move the reader on, so the loop pages forward to the back cover.
        driver.waitUntil("back cover", () -> {
            if (driver.has("commentZone")) return true;
            driver.touch("click_panel");
            return false;
        });
        driver.click("commentZone");
        driver.waitFor(CommentActivity.class);
        // The list starts with exactly seven rows. The later counts build on this: 9 after a post
        // and a reply, and 8 after one deletion.
        driver.waitUntil("comments", () -> driver.count("swipe_target") == 7);
    }

    /** The text of a shown view in a row of the list; rows below the screen are laid out first. */
    private String text(int row, String id) {
        RecyclerView list = driver.find("swipe_target");
        // A row that is not bound has no view holder. Measuring the list 1080 wide and up to
        // 100000 tall, then laying it out at that height, binds the rows further down.
        if (list.findViewHolderForAdapterPosition(row) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        TextView view = holder == null ? null : holder.itemView.findViewById(driver.id(id));
        // A missing row, a missing view or a hidden view gives "". Wait conditions comparing
        // against a text then stay false and do not throw.
        return view == null || !view.isShown() ? "" : String.valueOf(view.getText());
    }

    private void tap(int row, String id) {
        driver.item("swipe_target", row, id);
    }

    private void send(String text) {
        driver.type("editTextComment", text);
        driver.click("tvSendCommentBtn");
    }

    private int choices() {
        // This counts the entries of the open dialog's list. Another user's comment offers 1
        // entry, which is report; the user's own comment offers 2, and entry 1 deletes it.
        return ((AlertDialog) driver.dialog()).getListView().getCount();
    }

    @Test
    public void episodeCommentsListPostReplyLikeReportAndDeleteOwn() {
        openComments();
        // Row 0 shows both the 最热评论 title and the first hot comment's content.
        assertEquals("最热评论", text(0, "title"));
        assertEquals("太吓人了，半夜看的我不敢关灯", text(0, "text_view_comment_content"));

        // Sending with an empty box only shows a toast, and the list keeps its seven rows.
        driver.click("tvSendCommentBtn");
        assertTrue(driver.toast(), driver.toast().contains("请先输入评论"));
        assertEquals(7, driver.count("swipe_target"));

        send("第一条评论");
        // The new comment appears at row 3 under the 最新评论 title.
        driver.waitUntil("comment posted", () -> "第一条评论".equals(text(3, "text_view_comment_content")));
        assertEquals("最新评论", text(3, "title"));
        tap(3, "reply_button");
        send("回复第一条");
        // The reply then takes row 3 and shows its parent's text, so the count goes from 7 to 9
        // after one post and one reply.
        driver.waitUntil("reply posted", () -> "回复第一条".equals(text(3, "text_view_comment_content")));
        assertEquals("第一条评论", text(3, "text_view_parent_comment_content"));
        assertEquals(9, driver.count("swipe_target"));

        assertEquals("3", text(1, "text_view_like_count"));
        // Liking row 1 raises its count from 3 to 4.
        tap(1, "likeZone");
        driver.waitUntil("like counted", () -> "4".equals(text(1, "text_view_like_count")));

        tap(0, "image_view_more_button");
        assertEquals(1, choices());
        driver.item("dialog", 0);
        driver.waitUntil("reported", () -> String.valueOf(driver.toast()).contains("举报成功"));

        // Row 3 now holds the user's own reply, whose menu has two entries. Deleting it takes the
        // list from 9 rows to 8 and moves 第一条评论 back up to row 3.
        tap(3, "image_view_more_button");
        assertEquals(2, choices());
        driver.item("dialog", 1);
        driver.waitUntil("deleted", () -> driver.count("swipe_target") == 8);
        assertTrue(driver.toast().contains("评论已删除"));
        assertEquals("第一条评论", text(3, "text_view_comment_content"));

        // A refresh that fails leaves no rows of the emptied list on screen to tap
        server.stop();
        ((SwipeToLoadLayout) driver.find("swipeToLoadLayout")).setRefreshing(true);
        driver.waitUntil("refresh failed", () -> driver.toast().contains("Exception"));
        assertFalse("rows of the emptied list are still shown", driver.has("text_view_comment_content"));
    }

    @Test
    public void conversationOpensAndPagesByTwenty() {
        openComments();
        // 18 more replies in the thread of row 2 (three so far), sent through the app's own data source
        Comment reply = ((CommentListAdapter) ((RecyclerView) driver.find("swipe_target")).getAdapter()).getItem(2);
        for (int i = 1; i <= 18; i++) {
            new RemoteStoryDataSource().postComment("10101", "对话" + i, reply.getCommentUserID(), reply.getCommentID()).blockingFirst();
        }
        tap(2, "read_the_chat");
        driver.waitFor(ChatActivity.class);
        // The thread now holds 3 + 18 = 21 entries. The first page shows 20 of them, with the
        // original comment at row 0.
        driver.waitUntil("first page", () -> driver.count("swipe_target") == 20);
        assertEquals("太吓人了，半夜看的我不敢关灯", text(0, "text_view_content"));

        ((SwipeToLoadLayout) driver.find("swipeToLoadLayout")).setLoadingMore(true);
        // Loading more fetches from offset 20 and adds the single remaining entry, 对话18, as row
        // 20, making 21 rows.
        driver.waitUntil("second page from offset 20", () -> "对话18".equals(text(20, "text_view_content")));
        assertEquals(21, driver.count("swipe_target"));

        ((SwipeToLoadLayout) driver.find("swipeToLoadLayout")).setRefreshing(true);
        // A refresh goes back to the first page of 20, which ends with 对话17. Loading more
        // afterwards reaches 21 rows again, so the refresh reset the paging offset.
        driver.waitUntil("refreshed", () -> driver.count("swipe_target") == 20);
        assertEquals("对话17", text(19, "text_view_content"));
        ((SwipeToLoadLayout) driver.find("swipeToLoadLayout")).setLoadingMore(true);
        driver.waitUntil("second page again", () -> driver.count("swipe_target") == 21);
    }
}
