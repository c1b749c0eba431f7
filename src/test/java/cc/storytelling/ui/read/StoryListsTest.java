/*
 * Follows one user through each story list on the Me tab. Collecting the story and buying an
 * episode put it into the author's profile list and into the bought, collected and reading-history
 * lists; uncollecting it and deleting the history entry take it out again. The list helper opens a
 * row, checks the list's title and looks for the story anywhere in the view dump.
 */
package cc.storytelling.ui.read;


import org.junit.Test;

import cc.storytelling.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** User 1004 (balance 10) is this test's own: it collects, buys and reads 消失的室友 (author 南枝). */
public class StoryListsTest extends ReadSteps {

    @Test
    public void listsShowBoughtAuthorsReadAndCollectedStories() {
        startAsUser("13800000004", "123456");
        driver.press("首页");
        open("消失的室友");
        driver.click("image_view_more_button");
        driver.click("iconFavorite");
        driver.settle(500);
        driver.back();
        // Episode 2 is paid: three taps bring up the buy button, and after buying three more reach
        // the back cover with the author avatar.
        read(1);
        tap(3);
        driver.click("buyButton");
        driver.waitUntil("bought", () -> driver.dialog() == null);
        tap(3);
        driver.waitUntil("back cover", () -> driver.has("image_view_author_avatar"));
        driver.click("image_view_author_avatar");
        driver.waitUntil("profile", () -> driver.has("user_owned_story_item"));
        list("user_owned_story_item", "TA的故事");
        // Backs out until the home activity is on top, however many screens the profile path
        // opened.
        while (!(driver.top() instanceof MainActivity)) {
            driver.back();
        }

        driver.press("我的");
        list("my_bought", "已购故事");
        driver.back();
        list("my_collection", "我的收藏");
        driver.item("swipe_target", 0);
        driver.waitUntil("story info", () -> driver.has("chapterIndex"));
        driver.click("image_view_more_button");
        driver.click("iconFavorite");
        driver.settle(500);
        driver.back();
        driver.settle(500);
        driver.back();
        // item() left the list laid out at its rows' height; the pull must start on the list
        driver.find("swipe_target").requestLayout();
        driver.settle(100);
        // Pulls the collection list down by 400 to refresh it; afterwards the uncollected story
        // must be gone.
        driver.drag(driver.find("swipeToLoadLayout"), 400);
        driver.settle(1000);
        assertFalse(driver.dump().contains("消失的室友"));
        driver.back();
        list("reading_history", "阅读历史");
        // A long press on the first history row opens a dialog whose first item deletes the
        // record.
        driver.hold("swipe_target", 0);
        driver.item("dialog", 0);
        waitToast("已删除阅读记录");
        driver.back();
        driver.click("reading_history");
        driver.settle(1000);
        assertFalse(driver.dump().contains("消失的室友"));
    }

    /**
     * Opens the Me row, waits for the title and at least one row, then asserts the title and that
     * the story appears anywhere in the dump.
     */
    private void list(String row, String title) {
        driver.click(row);
        driver.waitUntil(title, () -> driver.has("title_name") && driver.count("swipe_target") > 0);
        assertEquals(title, driver.text("title_name"));
        assertTrue(driver.dump().contains("消失的室友"));
    }
}
