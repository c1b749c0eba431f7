/*
 * Checks the story info page: the author and episode-count labels, the more menu's collect, report
 * and share actions, that the menu opens nothing when the story failed to load, and that picking
 * the second episode opens it.
 */
package cc.storytelling.ui.read;

import android.widget.ImageView;

import org.junit.Test;

import cc.storytelling.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class StoryInfoTest extends ReadSteps {

    @Test
    public void infoPageCollectsReportsAndShares() {
        startApp();
        open("午夜来电");
        assertEquals("作者：夜航船", driver.text("text_view_author_nickname"));
        assertEquals("第1集 / 共3集", driver.text("chapterIndex"));
        driver.click("image_view_more_button");
        driver.click("iconFavorite");
        // The collected state is read from the drawable resource that the icon's background was
        // created from, through Robolectric's shadow.
        driver.waitUntil("collected icon", () -> shadowOf(((ImageView) driver.find("iconFavorite")).getBackground())
                .getCreatedFromResId() == R.mipmap.icon_collected);
        driver.click("iconReport");
        waitToast("举报成功");
        driver.click("iconWeixin");
        waitToast("分享失败");
    }

    @Test
    public void moreDoesNothingWhenTheStoryDidNotLoad() {
        startApp();
        driver.waitUntil("home feed", () -> driver.count("swipe_target") > 0);
        // The server is stopped after the feed loads, so the info request fails and the more
        // button has no loaded story to act on.
        server.stop();
        driver.press("午夜来电");
        waitToast("Exception");
        driver.click("image_view_more_button");
        assertFalse(driver.has("iconFavorite"));
    }

    @Test
    public void pickerOpensTheChosenEpisode() {
        startApp();
        open("午夜来电");
        read(1);
        assertEquals("第二通电话", driver.text("text_view_episode_title"));
    }
}
