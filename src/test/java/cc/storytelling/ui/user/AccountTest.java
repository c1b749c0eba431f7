/*
 * Tests sign-in, registration, password reset and password change through the login screens.
 * refused taps a button and waits for a toast containing the expected refusal. logOutAndLogIn
 * signs out from settings and back in with the given phone and password, which proves the new
 * account or password was stored. smsCode is also used by ProfileTest: it requests a code for the
 * phone already typed and takes six digits from the success toast.
 */
package cc.storytelling.ui.user;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cc.storytelling.AppTest;
import cc.storytelling.Driver;
import cc.storytelling.ui.main.MainActivity;
import cc.storytelling.ui.settings.SettingsActivity;
import cc.storytelling.ui.user.edit.EditUserProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AccountTest extends AppTest {


    /** Asks for a code for the typed phone; the stand-in's SMS is the success toast. */
    static String smsCode(Driver driver) {
        driver.click("auth_code_zone");
        driver.waitUntil("SMS code", () -> String.valueOf(driver.toast()).contains("验证码已发送"));
        // Takes the first run of six digits in the toast; find must succeed before group, or group
        // throws IllegalStateException.
        Matcher code = Pattern.compile("\\d{6}").matcher(driver.toast());
        code.find();
        return code.group();
    }

    private void openLogin() {
        startApp();
        driver.press("我的");
        driver.click("button_to_login");
    }

    private void refused(String button, String message) {
        driver.click(button);
        // String.valueOf turns a missing toast into "null", so contains can run while waiting.
        driver.waitUntil(message, () -> String.valueOf(driver.toast()).contains(message));
    }

    private void logOutAndLogIn(String phone, String password) {
        driver.click("logout_button");
        // Waits for both the main activity on top and the login button, which together mean the
        // sign-out has finished.
        driver.waitUntil("signed out", () -> driver.top() instanceof MainActivity && driver.has("button_to_login"));
        driver.click("button_to_login");
        driver.type("edit_text_phone", phone);
        driver.type("edit_text_password", password);
        driver.click("button_login");
        driver.waitUntil("signed in", () -> driver.top() instanceof MainActivity && driver.has("text_view_user_nickname"));
    }

    @Test
    public void logInRefusesEmptyFieldsAndWrongPassword() {
        openLogin();
        // Checks run in this order: empty phone, then empty password, then a wrong password
        // rejected by the server.
        refused("button_login", "请输入您的手机号");
        driver.type("edit_text_phone", "13800000001");
        refused("button_login", "请输入密码");
        driver.type("edit_text_password", "654321");
        refused("button_login", "密码错误");
        driver.type("edit_text_password", "123456");
        driver.click("button_login");
        driver.waitFor(MainActivity.class);
        assertEquals("夜航船", driver.text("text_view_user_nickname"));
    }

    @Test
    public void thirdPartyLoginFailsAndTheScreenStaysUsable() {
        openLogin();
        driver.click("imgBtnWeixin");
        // WeChat login is expected to fail with exactly this toast; afterwards no dialog may
        // remain and the login button must still validate.
        driver.waitUntil("not installed", () -> "Authorize fail".equals(driver.toast()));
        driver.back();
        assertNull(driver.dialog());
        refused("button_login", "请输入您的手机号");
    }

    @Test
    public void registerWithCodeLogOutAndLogBackIn() {
        openLogin();
        driver.click("button_to_register");
        driver.type("edit_text_register_phone", "13900000009");
        driver.type("registerPassword", "abcde");
        // Five characters are refused as shorter than 6; six pass on to the code check.
        refused("button_register", "不少于6位");
        driver.type("registerPassword", "abcdef");
        driver.type("edit_text_auth_code", "000000");
        // A wrong code is refused before the real one from smsCode is typed.
        refused("button_register", "验证码错误");
        driver.type("edit_text_auth_code", smsCode(driver));
        driver.click("button_register");
        // Registration leads to profile editing; the nickname saved there must show after signing
        // back in.
        driver.waitFor(EditUserProfile.class);
        driver.type("edit_text_view_nickname", "新读者");
        driver.click("text_view_save");
        driver.waitFor(MainActivity.class);
        driver.click("image_view_settings");
        logOutAndLogIn("13900000009", "abcdef");
        assertEquals("新读者", driver.text("text_view_user_nickname"));
    }

    @Test
    public void resetForgottenPasswordWithCode() {
        openLogin();
        driver.click("forgotPassword");
        driver.type("edit_text_phone", "13800000002");
        // The reset screen uses the login screen's field ids; the password set here with the code
        // is then used to sign in.
        driver.type("edit_text_auth_code", smsCode(driver));
        driver.type("edit_text_password", "qwerty");
        driver.click("button_login");
        driver.waitFor(MainActivity.class);
        driver.click("image_view_settings");
        logOutAndLogIn("13800000002", "qwerty");
        assertEquals("南枝", driver.text("text_view_user_nickname"));
    }

    @Test
    public void changePasswordRefusesMismatchAndWrongOldOne() {
        startAsUser("13800000001", "123456");
        driver.click("image_view_settings");
        driver.click("change_password");
        driver.type("edit_text_origin_password", "111111");
        driver.type("edit_text_new_password", "654321");
        driver.type("edit_text_confirm_new_password", "654320");
        // The mismatched confirmation is checked before the old password; then the wrong old
        // password is refused.
        refused("change_password", "两次输入的新密码不一致");
        driver.type("edit_text_confirm_new_password", "654321");
        refused("change_password", "原密码错误");
        driver.type("edit_text_origin_password", "123456");
        driver.click("change_password");
        driver.waitFor(SettingsActivity.class);
        // Signing in with the new password proves the change was stored.
        logOutAndLogIn("13800000001", "654321");
    }
}
