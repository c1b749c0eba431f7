/*
 * Tests the home feed. The default category, 悬疑, shows 3 stories. chooseCategory opens the picker,
 * taps the given row and waits 600 ms. feedShows waits until the list holds exactly the given
 * number of rows. One test loads a second page, refreshes back to the first page and opens a
 * story. The other switches categories and checks that a category emptied on the server shows no
 * rows.
 */
package cc.storytelling.ui.main;

import org.junit.Test;

import cc.storytelling.AppTest;
import cc.storytelling.server.Withdraw;
import cc.storytelling.ui.story.read.main.StoryInfoPage;

import static org.junit.Assert.*;

public class HomeTest extends AppTest {

    private void feedShows(int stories) {
        driver.waitUntil(stories + " stories", () -> driver.count("swipe_target") == stories);
    }

    private void chooseCategory(int row) {
        driver.click("choose_category");
        driver.item("list_view_category", row);
        driver.settle(600);
    }

    @Test
    public void feedPagesRefreshesAndOpensAStory() {
        startApp();
        feedShows(3);
        chooseCategory(1);
        feedShows(20);
        // A long upward drag scrolls to the end of the list and loads the next page, taking the
        // feed from 20 to 26 rows.
        driver.drag(driver.find("swipe_target"), -100000);
        feedShows(26);
        // The list is dragged back to the top before the refresh layout is pulled down 400, and
        // the refresh resets the feed to the first 20 rows.
        driver.drag(driver.find("swipe_target"), 100000);
        driver.drag(driver.find("swipeToLoadLayout"), 400);
        feedShows(20);
        driver.item("swipe_target", 0);
        driver.waitFor(StoryInfoPage.class);
    }

    @Test
    public void choosingCategoryReloadsFeed() {
        startApp();
        assertEquals("悬疑", driver.text("home_page_category_name"));
        feedShows(3);
        chooseCategory(2);
        assertNull(driver.popup());
        assertEquals("科幻", driver.text("home_page_category_name"));
        feedShows(2);
        assertTrue(driver.dump().contains("第七号殖民星"));

        // This removes every server story whose category id is "4". The category at row 3, 言情, is
        // then expected to show an empty feed.
        Withdraw.stories(server, "4");
        chooseCategory(3);
        assertEquals("言情", driver.text("home_page_category_name"));
        feedShows(0);
    }
}
