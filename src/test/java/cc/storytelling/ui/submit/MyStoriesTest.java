/*
 * Tests the author's story list: review-state labels and opening a published story, the empty
 * state for a user with no stories, and creating a story with a cover and then editing it.
 * openMyStories signs in and opens the list, and the no-argument form also waits for the default
 * account's 18 stories. save taps save expecting a refusal toast and checks that the editor stays
 * open. The cover is a generated 8x8 PNG handed to the picker, and the uploaded file is fetched
 * back by its URL and compared byte for byte.
 */
package cc.storytelling.ui.submit;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import cc.storytelling.AppTest;
import cc.storytelling.ui.story.read.main.StoryInfoPage;
import cc.storytelling.ui.story.submit.edit.EditStoryInformation;
import cc.storytelling.ui.story.submit.my.story.list.MyStoryActivity;
import cc.storytelling.ui.story.submit.my.story.list.StoryListAdapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyStoriesTest extends AppTest {

    /** Signed in, the Me tab's "my stories"; 1001 has 18 stories (501 under review). */
    private void openMyStories(String mobile) {
        startAsUser(mobile, "123456");
        driver.press("我的");
        driver.click("my_story");
        driver.waitFor(MyStoryActivity.class);
    }

    private void openMyStories() {
        openMyStories("13800000001");
        // 18 rows for the default account; the test that adds a story expects 19.
        driver.waitUntil("my stories", () -> driver.count("swipe_target") == 18);
    }

    private String text(int row, String id) {
        RecyclerView list = driver.find("swipe_target");
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        // An empty string for a row not bound yet lets waitUntil keep polling.
        return holder == null ? "" : String.valueOf(((TextView) holder.itemView.findViewById(driver.id(id))).getText());
    }

    private void save(String warning) {
        driver.click("saveButton");
        // The toast is the assertion message, so a failure reports what the app actually said.
        assertTrue(driver.toast(), driver.toast().contains(warning));
        assertTrue(top() instanceof EditStoryInformation);
    }

    @Test
    public void myStoriesShowReviewStatesAndAPublishedOneOpensItsPage() {
        openMyStories();
        assertEquals("未完成的稿子", text(0, "storyTitle"));
        assertEquals("[审核中]", text(0, "reviewStateTitle"));
        assertEquals("午夜来电", text(1, "storyTitle"));
        assertEquals("[已发布]", text(1, "reviewStateTitle"));
        // Row 1 is published; tapping it opens the info page, whose episode label must contain 3.
        driver.item("swipe_target", 1);
        driver.waitFor(StoryInfoPage.class);
        driver.waitUntil("story info", () -> driver.text("chapterIndex").contains("3"));
    }

    @Test
    public void withoutStoriesTheScreenOffersTheFirstSubmission() {
        openMyStories("13800000003");
        driver.waitUntil("empty state", () -> driver.has("noStoryAtAllView"));
        // The empty state shows neither the title-bar submit button nor the list, only the large
        // submit button.
        assertFalse(driver.has("submitTitleBarButton") || driver.has("myStoryView"));
        driver.click("submitButton");
        driver.waitFor(EditStoryInformation.class);
    }

    @Test
    public void newStoryWithCoverIsListedThenEdited() throws Exception {
        openMyStories();
        driver.click("submitTitleBarButton");
        EditStoryInformation edit = driver.waitFor(EditStoryInformation.class);
        driver.type("editTextStoryTitle", "新的投稿");
        driver.type("editTextStorySummary", "一个新故事");
        // Title and summary are typed but no category is chosen, so save is refused with the
        // choose-category warning.
        save("请选择故事分类");
        driver.click("textViewStoryCategory");
        // Item 1 of the category dialog must set the category text to the expected label.
        driver.item("dialog", 1);
        assertEquals("校园", driver.text("textViewStoryCategory"));

        driver.click("imageViewStoryCover");
        // The cover tap must send a pick intent out of the app; driver.pick then answers it with
        // the file.
        assertEquals(Intent.ACTION_PICK, driver.outside().getAction());
        File cover = new File(edit.getCacheDir(), "cover.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", cover);
        driver.pick(cover);
        driver.click("saveButton");
        driver.waitFor(MyStoryActivity.class);
        // The new story goes on top: the count grows from 18 to 19 and row 0 has the new title.
        driver.waitUntil("new story listed", () -> driver.count("swipe_target") == 19 && "新的投稿".equals(text(0, "storyTitle")));
        assertEquals("[审核中]", text(0, "reviewStateTitle"));
        String coverUrl = ((StoryListAdapter) ((RecyclerView) driver.find("swipe_target")).getAdapter()).getItem(0).getCoverUrl();
        // Fetches the cover from its server URL; its bytes must equal the local PNG exactly.
        try (java.io.InputStream in = new URL(coverUrl).openStream()) {
            assertArrayEquals(Files.readAllBytes(cover.toPath()), in.readAllBytes());
        }

        driver.item("swipe_target", 0);
        driver.waitFor(EditStoryInformation.class);
        driver.waitUntil("story loaded", () -> "新的投稿".equals(driver.text("editTextStoryTitle")));
        assertEquals("校园", driver.text("textViewStoryCategory"));
        // An empty title must block saving with the enter-title warning, while the earlier
        // category is kept.
        driver.type("editTextStoryTitle", "");
        save("请输入故事标题");
        driver.type("editTextStoryTitle", "改过的投稿");
        driver.click("saveButton");
        driver.waitFor(MyStoryActivity.class);
        driver.waitUntil("edited story listed", () -> "改过的投稿".equals(text(0, "storyTitle")));
        // The edit replaces the story in place, so the count stays 19.
        assertEquals(19, driver.count("swipe_target"));
    }
}
