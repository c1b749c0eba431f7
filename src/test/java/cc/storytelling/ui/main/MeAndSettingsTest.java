/*
 * Tests the Me tab and the settings screen. The signed-in tests start through startAsUser, and the
 * others run as the guest that startApp creates. openSettings reaches SettingsActivity through the
 * 我的 tab. The tests cover the user's counts and shortcut screens, saving the reading speed,
 * logging out, both actions failing once the server is stopped, the in-app agreement page and what
 * a guest is shown.
 */
package cc.storytelling.ui.main;

import android.webkit.WebView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import cc.storytelling.AppTest;
import cc.storytelling.Driver;
import cc.storytelling.application.CSApplication;
import cc.storytelling.ui.settings.SettingsActivity;
import cc.storytelling.ui.webview.WebViewActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MeAndSettingsTest extends AppTest {

    private void openSettings() {
        driver.press("我的");
        driver.click("image_view_settings");
        driver.waitFor(SettingsActivity.class);
    }

    @Test
    public void meCountsAndShortcuts() {
        startAsUser("13800000001", "123456");
        // The five texts are joined with single spaces so that one assertion checks them all.
        assertEquals("夜航船 关注 1 粉丝 2 120 书币 320 书币", driver.text("text_view_user_nickname") + " " + driver.text("tvFollowing")
                + " " + driver.text("tvFollower") + " " + driver.text("balancePreview") + " " + driver.text("incomePreview"));
        // The array holds pairs of a view id and the simple class name of the activity it should
        // open, so the loop steps by two. Each pass clicks the view, waits for that activity on
        // top, goes back and waits for MainActivity.
        String[] shortcuts = {"image_view_settings", "SettingsActivity", "image_view_edit_profile", "EditUserProfile",
                "tvFollowing", "UserListActivity", "tvFollower", "UserListActivity", "my_balance", "BalanceActivity",
                "my_income", "MyIncomeList", "my_story", "MyStoryActivity", "my_bought", "BoughtStoryList",
                "my_collection", "CollectedList", "reading_history", "ReadingHistoryStoryList"};
        for (int i = 0; i < shortcuts.length; i += 2) {
            driver.click(shortcuts[i]);
            // The target name is copied into a local variable because the lambda can only capture
            // an effectively final variable.
            String target = shortcuts[i + 1];
            driver.waitUntil(target, () -> driver.top().getClass().getSimpleName().equals(target));
            driver.back();
            driver.waitFor(MainActivity.class);
        }
    }

    @Test
    public void speedAgreementsAndLogout() {
        startAsUser("13800000001", "123456");
        openSettings();
        // Touching the seek bar saves a speed, and progress_bar_loading stays shown until the save
        // ends.
        driver.touch("readingSpeedSeekBar");
        driver.waitUntil("speed saved", () -> !driver.has("progress_bar_loading"));
        driver.click("payAgreement");
        driver.waitFor(WebViewActivity.class);
        assertEquals("充值协议", driver.text("tvWebViewTitle"));
        driver.back();

        // A fresh Driver and a new start check that the saved speed comes back as 50.
        driver = new Driver();
        startApp();
        openSettings();
        assertEquals(50, ((SeekBar) driver.find("readingSpeedSeekBar")).getProgress());
        driver.click("logout_button");
        driver.waitFor(MainActivity.class);
        assertTrue(driver.toast().endsWith("登出成功"));
        String guest = CSApplication.getInstance().getCurrentUser().getUserId();
        // After logout the current user is a guest whose id differs from 1001, and the next start
        // keeps that same guest id.
        assertTrue(CSApplication.getInstance().getCurrentUser().isGuest() && !"1001".equals(guest));
        driver = new Driver();
        startApp();
        assertEquals(guest, CSApplication.getInstance().getCurrentUser().getUserId());
    }

    @Test
    public void failedSpeedSaveAndLogoutEndTheLoading() {
        startAsUser("13800000001", "123456");
        openSettings();
        // With the server stopped, the speed save fails, the loading bar goes away and the seek
        // bar stays at 0. Logout also ends its loading without leaving the screen.
        server.stop();
        driver.touch("readingSpeedSeekBar");
        driver.waitUntil("speed refused", () -> !driver.has("progress_bar_loading"));
        assertEquals(0, ((SeekBar) driver.find("readingSpeedSeekBar")).getProgress());
        driver.click("logout_button");
        driver.waitUntil("logout refused", () -> !driver.has("progress_bar_loading"));
    }

    @Test
    public void webPageShowsPageAndTitle() {
        startApp();
        openSettings();
        driver.click("userAgreement");
        driver.waitFor(WebViewActivity.class);
        assertEquals("用户协议", driver.text("tvWebViewTitle"));
        WebView web = driver.find("webView");
        ShadowWebView page = shadowOf(web);
        assertEquals("https://app.example/agreement/user.html", page.getLastLoadedUrl());
        // The title that the chrome client reports replaces the heading and is shown cut short
        // with three dots.
        page.getWebChromeClient().onReceivedTitle(web, web.getTitle());
        assertEquals("https://app.exam...", driver.text("tvWebViewTitle"));
        // Progress 100 hides progress_bar.
        page.getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(driver.has("progress_bar"));
        // With two history entries pushed, the first back is counted as one goBack on the web
        // view. The next back returns to SettingsActivity.
        page.pushEntryToHistory("https://app.example/a.html");
        page.pushEntryToHistory("https://app.example/b.html");
        driver.back();
        assertEquals(1, page.getGoBackInvocations());
        driver.back();
        driver.waitFor(SettingsActivity.class);
    }

    @Test
    public void guestGetsLoginPromptAndNoPasswordChange() {
        startApp();
        driver.press("我的");
        // A guest sees the login prompt and no signed-in block, and asking to change the password
        // only shows a toast.
        assertTrue(driver.has("to_login_container") && !driver.has("signed_in_user"));
        openSettings();
        driver.click("change_password");
        assertTrue(driver.toast().endsWith("只有手机登录的用户才能修改密码哦，快去绑定吧~"));
    }
}
