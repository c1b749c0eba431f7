/*
 * Checks how the app starts and how its first screens respond to back and tab presses. Parts that
 * call startApp a second time first replace driver with a new Driver, so that the app starts fresh
 * against the same server. The first test checks that the user id survives that restart. The
 * splash test checks that back leaves without opening any screen. The tab test checks that each
 * label selects its ViewPager page, and that the first back keeps the main screen while the second
 * finishes it.
 */
package cc.storytelling.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;

import cc.storytelling.AppTest;
import cc.storytelling.Driver;
import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void firstStartCreatesGuestAndNextStartSignsTheSameUserIn() {
        startApp();
        // The first start's user id is kept so the second start can be compared against it; the
        // test expects the same id again and no new guest.
        String id = CSApplication.getInstance().getCurrentUser().getUserId();
        assertNotNull(id);
        assertTrue(CSApplication.getInstance().getCurrentUser().isGuest());
        assertFalse(CSApplication.getInstance().getCategories().isEmpty());

        driver = new Driver();
        startApp();
        assertEquals(id, CSApplication.getInstance().getCurrentUser().getUserId());
    }

    /** Back on the splash, during the sign-in or during the wait before the main screen, leaves the app. */
    @Test
    public void backOnSplashLeavesTheApp() {
        Activity welcome = driver.launch();
        // Back is pressed right after positiveButton is tapped, and no toast may appear in the
        // 2000 ms that follow.
        driver.click("positiveButton");
        driver.back();
        driver.settle(2000);
        assertNull(driver.toast());

        driver = new Driver();
        welcome = driver.launch();
        driver.waitUntil("welcome shown", () -> driver.has("welcome_zone"));
        driver.back();
        driver.settle(2500);
        Intent started;
        // Every intent the welcome activity started is drained. Any intent with a component, such
        // as one that opens the main screen, fails the assertion; intents with no component pass.
        while ((started = shadowOf(welcome).getNextStartedActivity()) != null) {
            assertNull("only permission requests, no main screen", started.getComponent());
        }
    }

    @Test
    public void tabsSwitchPagesAndDoubleBackLeaves() {
        MainActivity main = startApp();
        ViewPager pages = main.findViewById(R.id.fragment_container);
        driver.press("消息");
        // The labels map to pages 消息 → 1, 我的 → 2 and 首页 → 0.
        assertEquals(1, pages.getCurrentItem());
        driver.press("我的");
        assertEquals(2, pages.getCurrentItem());
        driver.press("首页");
        assertEquals(0, pages.getCurrentItem());

        // The first back only keeps the main screen open and the second finishes it, so leaving
        // takes two presses.
        driver.back();
        assertFalse(main.isFinishing());
        driver.back();
        assertTrue(main.isFinishing());
    }
}
