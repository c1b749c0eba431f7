/*
 * Exercises messages to the editor about a story under review. The message list refuses an empty
 * send and puts a new reply at the top, while the thread view lists messages oldest first and a
 * refresh does not duplicate them. Eighteen more replies are then posted directly through
 * RemoteStoryDataSource to check that a refresh gives a full page and that loading more still
 * works afterwards. Finally a refresh with the server stopped must leave no rows on screen. text
 * reads a TextView from a bound row of the current swipe_target list.
 */
package cc.storytelling.ui.submit;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import org.junit.Test;

import cc.storytelling.AppTest;
import cc.storytelling.data.model.Comment;
import cc.storytelling.data.source.remote.RemoteStoryDataSource;
import cc.storytelling.ui.story.submit.connect.chat.ConnectEditorChatActivity;
import cc.storytelling.ui.story.submit.connect.chat.ConnectEditorChatAdapter;
import cc.storytelling.ui.story.submit.connect.list.ConnectEditorActivity;
import cc.storytelling.ui.story.submit.my.story.list.MyStoryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EditorTest extends AppTest {

    private String text(int row, String id) {
        RecyclerView.ViewHolder holder = ((RecyclerView) driver.find("swipe_target")).findViewHolderForAdapterPosition(row);
        // Returns an empty string instead of failing when the row has no bound view holder, so
        // waitUntil conditions can keep polling it.
        return holder == null ? "" : String.valueOf(((TextView) holder.itemView.findViewById(driver.id(id))).getText());
    }

    @Test
    public void messageToTheEditorIsSentListedAndItsThreadOpens() {
        startAsUser("13800000001", "123456");
        driver.press("我的");
        driver.click("my_story");
        driver.waitFor(MyStoryActivity.class);
        driver.waitUntil("my stories", () -> driver.count("swipe_target") > 0);
        driver.item("swipe_target", 0, "connectEditor");
        driver.waitFor(ConnectEditorActivity.class);
        // Two messages to start, newest at row 0; after sending there are 3 and the new text sits
        // at row 0.
        driver.waitUntil("messages", () -> driver.count("swipe_target") == 2);
        assertEquals("已收到，我们会在三个工作日内完成审核", text(0, "text_view_comment_content"));

        driver.click("tvSendCommentBtn");
        assertTrue(driver.toast(), driver.toast().contains("请先输入评论"));
        // reply_button on the first message opens the input, so the text is sent as a reply to
        // that message.
        driver.item("swipe_target", 0, "reply_button");
        driver.type("editTextComment", "谢谢，请问还需要修改吗？");
        driver.click("tvSendCommentBtn");
        driver.waitUntil("message listed", () -> driver.count("swipe_target") == 3);
        assertEquals("谢谢，请问还需要修改吗？", text(0, "text_view_comment_content"));
        assertTrue(driver.toast().contains("评论成功"));

        driver.item("swipe_target", 0, "read_the_chat");
        driver.waitFor(ConnectEditorChatActivity.class);
        driver.waitUntil("thread", () -> driver.count("swipe_target") == 3);
        // The thread runs oldest first: the original submission at row 0 and the new reply at row
        // 2.
        assertEquals("新故事已提交，请帮忙审核", text(0, "text_view_content"));
        assertEquals("谢谢，请问还需要修改吗？", text(2, "text_view_content"));
        ((SwipeToLoadLayout) driver.find("swipeToLoadLayout")).setRefreshing(true);
        driver.settle(500);
        assertEquals(3, driver.count("swipe_target"));
        assertEquals("谢谢，请问还需要修改吗？", text(2, "text_view_content"));

        // 18 more replies: a refresh now brings a full first page, and the next page loads again
        Comment reply = ((ConnectEditorChatAdapter) ((RecyclerView) driver.find("swipe_target")).getAdapter()).getItem(2);
        for (int i = 1; i <= 18; i++) {
            // blockingFirst waits for each send, so all 18 exist before the refresh: 3 plus 18
            // gives 21, which a refresh shows as 20 and load-more completes with the last one.
            new RemoteStoryDataSource().sendEditorMessage("501", "补充" + i, reply.getCommentUserID(), reply.getCommentID()).blockingFirst();
        }
        ((SwipeToLoadLayout) driver.find("swipeToLoadLayout")).setRefreshing(true);
        driver.waitUntil("full first page", () -> driver.count("swipe_target") == 20);
        ((SwipeToLoadLayout) driver.find("swipeToLoadLayout")).setLoadingMore(true);
        driver.waitUntil("second page after the refresh", () -> driver.count("swipe_target") == 21);

        // A refresh of the messages that fails leaves no rows of the emptied list on screen to tap
        driver.back();
        driver.waitFor(ConnectEditorActivity.class);
        server.stop();
        ((SwipeToLoadLayout) driver.find("swipeToLoadLayout")).setRefreshing(true);
        driver.waitUntil("refresh failed", () -> driver.toast().contains("Exception"));
        assertFalse("rows of the emptied list are still shown", driver.has("text_view_comment_content"));
    }
}
