/*
 * Tests the user profile. Edits to nickname, gender, signature and avatar must survive a new
 * start; a phone change needs a code and the right password; and follow and unfollow must update
 * the button, the follower count and both follow lists. list opens a user list and waits for an
 * exact row count, profile opens a row's profile through its avatar, and button waits until the
 * follow button shows a given string resource. One test points the app at a socket that never
 * answers, to check that leaving before the load ends shows nothing later.
 */
package cc.storytelling.ui.user;

import android.graphics.Bitmap;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import cc.storytelling.AppTest;
import cc.storytelling.Driver;
import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.model.User;
import cc.storytelling.ui.main.MainActivity;
import cc.storytelling.ui.user.edit.EditUserProfile;
import cc.storytelling.ui.user.profile.UserProfileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTest {
    private static final String LIST = "recycler_view_user_list";


    private void signIn(String mobile) {
        startAsUser(mobile, "123456");
    }

    private void list(String button, int rows) {
        driver.click(button);
        // Waits for the exact count, so each call also checks how many users the list holds.
        driver.waitUntil("list", () -> driver.has(LIST) && driver.count(LIST) == rows);
    }

    private void profile(int row) {
        driver.item(LIST, row, "image_view_avatar");
        // Also waits for the follow button, which shows only after the profile has loaded.
        driver.waitUntil("profile", () -> driver.top() instanceof UserProfileActivity && driver.has("followButton"));
    }

    private void button(int label) {
        // Compares with the resource text resolved by the top activity, so the check follows the
        // app's own strings.
        driver.waitUntil("follow button", () -> driver.top().getString(label).equals(driver.text("followButton")));
    }

    @Test
    public void editedProfileIsShownAfterRestart() throws Exception {
        signIn("13800000001");
        driver.click("image_view_edit_profile");
        driver.type("edit_text_view_nickname", "晨读");
        driver.click("select_female");
        driver.type("text_view_self_signature", "白天也读");
        driver.click("image_view_avatar");
        File picked = new File(driver.top().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        driver.pick(picked);
        driver.pick(picked);
        // The upload has finished once the current user's avatar URL points under /files/.
        driver.waitUntil("avatar uploaded", () -> CSApplication.getInstance().getCurrentUser().getAvatarUrl().contains("/files/"));
        driver.click("bindQQ");
        driver.waitUntil("not installed", () -> driver.toast().contains("QQ未安装"));
        driver.click("text_view_save");
        driver.waitFor(MainActivity.class);

        // A new Driver and start act as a fresh launch, so the values below come back from storage
        // or the server rather than from the edit screen.
        driver = new Driver();
        startApp();
        driver.press("我的");
        assertEquals("晨读", driver.text("text_view_user_nickname"));
        assertEquals("白天也读", driver.text("text_view_user_signature"));
        User user = CSApplication.getInstance().getCurrentUser();
        // Gender 2 is the value selecting female must store.
        assertEquals(2, user.getGender());
        assertTrue(user.getAvatarUrl().contains("/files/"));
    }

    @Test
    public void changePhoneWithCode() {
        signIn("13800000003");
        driver.click("image_view_edit_profile");
        driver.click("text_view_phone");
        driver.type("edit_text_new_phone", "13900000003");
        driver.type("edit_text_auth_code", AccountTest.smsCode(driver));
        driver.type("password", "000000");
        driver.click("button_change");
        // The code is accepted but the wrong password is refused; the right one then returns to
        // the profile editor showing the new number.
        driver.waitUntil("refusal", () -> driver.toast().contains("密码错误"));
        driver.type("password", "123456");
        driver.click("button_change");
        driver.waitFor(EditUserProfile.class);
        assertEquals("13900000003", driver.text("text_view_phone"));
    }

    @Test
    public void unfollowAndFollowOnProfile() {
        signIn("13800000003");
        list("tvFollowing", 1);
        profile(0);
        assertEquals("夜航船", driver.text("text_view_user_nickname"));
        // The profile opens as already followed; each click toggles the label and moves the
        // follower count between 1 and 2.
        button(R.string.already_followed);
        driver.click("followButton");
        button(R.string.add_follow);
        assertEquals("粉丝 1", driver.text("tvReaderNum"));
        driver.click("followButton");
        button(R.string.already_followed);
        assertEquals("粉丝 2", driver.text("tvReaderNum"));
    }

    /** The profile is left while a slow server has not answered yet; its answer, when it comes, shows nothing. */
    @Test
    public void leavingProfileBeforeItLoadsShowsNothingLater() throws Exception {
        signIn("13800000003");
        list("tvFollowing", 1);
        String toast = driver.toast();
        // A server socket with a backlog of 1 that never accepts, so the profile request gets no
        // answer.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Points the storytelling.server property at the silent socket before the profile is
            // opened.
            System.setProperty("storytelling.server", "http://127.0.0.1:" + slow.getLocalPort() + "/");
            driver.item(LIST, 0, "image_view_avatar");
            // Leaves at once, before any answer can come.
            driver.back();
        }
        driver.settle(1500);
        // After 1.5 seconds the toast must still be the one from before, so the late load showed
        // nothing.
        assertEquals(toast, driver.toast());
    }

    @Test
    public void followFromListShowsInBothListsAndUnfollowAsks() {
        signIn("13800000003");
        list("tvFollowing", 1);
        profile(0);
        list("tvFollowNum", 1);
        // Follows the first user in the profile's follow list straight from its row, which must
        // flip that row's button.
        driver.item(LIST, 0, "followButton");
        button(R.string.already_followed);
        driver.back();
        driver.back();
        driver.back();
        // Three backs return to the Me tab, whose following list must now hold 2.
        list("tvFollowing", 2);
        profile(0);
        assertEquals("南枝", driver.text("text_view_user_nickname"));
        list("tvReaderNum", 2);
        // The followed user's readers must now include the signed-in user, found by nickname in
        // the dump.
        assertTrue(driver.dump().contains("阿杰"));
        driver.back();
        driver.back();
        driver.click("followButton");
        // Unfollowing from a profile asks for confirmation; only after it does the label go back
        // to add-follow.
        driver.press("确定");
        button(R.string.add_follow);
    }
}
