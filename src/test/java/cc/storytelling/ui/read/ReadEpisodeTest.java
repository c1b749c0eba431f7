/*
 * Covers the reader: taps reveal lines one at a time, a held press starts auto-read, which adds
 * lines over time until play is tapped again, and leaving saves the place, so reopening or a new
 * start resumes there. Other tests check the resume prompt after home versus back, the error
 * toasts when the place cannot be saved or the prompt cannot be closed with the server stopped,
 * and the back cover's like, share and next-episode actions. restart swaps in a fresh Driver and
 * starts the app again over the same server data.
 */
package cc.storytelling.ui.read;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;

import cc.storytelling.Driver;
import cc.storytelling.ui.main.MainActivity;
import cc.storytelling.ui.story.read.main.ReadStoryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReadEpisodeTest extends ReadSteps {

    @Test
    public void tapsRevealLinesAutoReadPlaysAndLeavingSavesThePlace() {
        startApp();
        open("午夜来电");
        read(0);
        tap(2);
        // Read waits for at least one line, and two taps make three, so one line is already shown
        // when the episode opens.
        assertEquals(3, shown());
        long now = SystemClock.uptimeMillis();
        // A bare ACTION_DOWN with no ACTION_UP keeps the panel pressed; after 1.1 seconds of
        // stepped time the play button must appear.
        driver.find("click_panel").dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        driver.step(1100);
        assertTrue(driver.has("image_view_play_button"));
        driver.step(4000);
        int played = shown();
        assertTrue(played > 3);
        // Tapping play pauses auto-read: four more seconds must add no line.
        driver.click("image_view_play_button");
        driver.step(4000);
        assertEquals(played, shown());

        driver.back();
        driver.waitFor(MainActivity.class);
        // Gives the save made on leaving time to finish before the story is reopened.
        driver.settle(500);
        open("午夜来电");
        read(0);
        assertEquals(played, shown());
    }

    @Test
    public void aPlaceThatCannotBeSavedOnLeavingIsReported() {
        startApp();
        open("午夜来电");
        read(0);
        // With the server stopped, the save made on leaving fails and must show an Exception
        // toast.
        server.stop();
        driver.home();
        waitToast("Exception");
    }

    @Test
    public void leavingInsideTheReaderIsOfferedOnTheNextStart() {
        startApp();
        open("午夜来电");
        read(0);
        tap(2);
        driver.home();
        // Home leaves the reader as the last place, so the new start offers continueButton with
        // the story's title.
        restart();
        driver.waitUntil("resume prompt", () -> driver.has("continueButton"));
        assertEquals("午夜来电", driver.text("text_view_reminder_title"));
        driver.click("continueButton");
        driver.waitFor(ReadStoryActivity.class);
        driver.waitUntil("saved place", () -> shown() == 3);
    }

    @Test
    public void noPromptAfterBackOrAfterReadingOthers() {
        startApp();
        open("午夜来电");
        read(0);
        // Back leaves the reader normally, so the next start shows no prompt; choosing readOthers
        // later also dismisses it for good.
        driver.back();
        restart();
        assertFalse(driver.has("continueButton"));

        open("午夜来电");
        read(0);
        driver.home();
        restart();
        driver.waitUntil("resume prompt", () -> driver.has("readOthersButton"));
        driver.click("readOthersButton");
        assertTrue(driver.top() instanceof MainActivity);
        restart();
        assertFalse(driver.has("continueButton"));
    }

    @Test
    public void aFailedCloseOfThePromptIsReported() {
        startApp();
        open("午夜来电");
        read(0);
        driver.home();
        restart();
        driver.waitUntil("resume prompt", () -> driver.has("readOthersButton"));
        // Closing the prompt needs the server, so stopping it first makes the close fail with a
        // toast.
        server.stop();
        driver.click("readOthersButton");
        waitToast("Exception");
    }

    @Test
    public void backCoverLikesSharesAndOpensTheNextEpisode() {
        startApp();
        open("雨夜便利店");
        read(0);
        tap(5);
        driver.waitUntil("back cover", () -> driver.has("likeZone"));
        // Lets the like count load before it is read, so the change check compares against the
        // loaded value.
        driver.settle(600);
        String likes = driver.text("text_view_like_count");
        driver.click("likeZone");
        driver.waitUntil("liked", () -> !likes.equals(driver.text("text_view_like_count")));
        driver.click("shareZone");
        driver.click("iconQQ");
        // Sharing to QQ is expected to fail here with the share-failed toast.
        waitToast("分享失败");
        driver.back();
        driver.settle(500);
        // Pressing the story again opens its info page on episode 2, the one after the finished
        // first episode.
        driver.press("雨夜便利店");
        driver.waitUntil("next episode", () -> driver.has("chapterIndex") && driver.text("chapterIndex").startsWith("第2集"));
        read(0);
        assertEquals("第二位客人", driver.text("text_view_episode_title"));
    }

    /**
     * Settles, replaces the Driver, starts the app again and waits one second so the start screen
     * can show its prompt.
     */
    private void restart() {
        driver.settle(500);
        driver = new Driver();
        startApp();
        driver.settle(1000);
    }
}
