package cc.storytelling.ui.read;

import cc.storytelling.AppTest;

/** Steps the reading tests share: a story from the home feed, an episode from the picker, taps on the reader. */
abstract class ReadSteps extends AppTest {
    void open(String title) {
        driver.waitUntil("home feed", () -> driver.count("swipe_target") > 0);
        driver.press(title);
        driver.waitUntil("story info", () -> driver.has("chapterIndex"));
    }

    /** Picks episode n (0-based) on the info page and starts reading it. */
    void read(int episode) {
        if (episode > 0) {
            driver.click("chapterIndex");
            driver.item("list_view_episodes", episode);
            driver.waitUntil("picked", () -> driver.text("chapterIndex").startsWith("第" + (episode + 1) + "集"));
        }
        driver.click("startReadingButton");
        driver.waitUntil("episode lines", () -> driver.has("recycler_view_story_content") && (shown() > 0 || driver.dialog() != null));
    }

    /** Story lines on the reader, without its header and bottom or back-cover rows. */
    int shown() {
        return driver.count("recycler_view_story_content") - 2;
    }

    void tap(int times) {
        for (int i = 0; i < times; i++) {
            driver.touch("click_panel");
        }
        driver.settle(100);
    }

    void waitToast(String text) {
        driver.waitUntil("toast " + text, () -> String.valueOf(driver.toast()).contains(text));
    }
}
