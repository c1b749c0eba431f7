package cc.storytelling;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import cc.storytelling.application.CSApplication;
import cc.storytelling.ui.main.MainActivity;

/** Base of the app's tests: each test is a fresh install talking to a server stand-in fresh from the seed, in this JVM. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected Driver driver;

    protected cc.storytelling.server.StubServer server;

    @Before
    public void startServer() {
        server = cc.storytelling.server.StubServer.start(0);
        System.setProperty("storytelling.server", "http://127.0.0.1:" + server.port() + "/");
        driver = new Driver();
    }

    @After
    public void stopServer() {
        driver.close();
        server.stop();
        // A write still under way fails now, while this test's main thread can take its answer
        driver.settle(100);
    }

    /** The start as a user goes through it: launcher, permission explanation, welcome, MainActivity. */
    protected MainActivity startApp() {
        driver.launch();
        driver.waitUntil("permission explanation or main page",
                () -> driver.top() instanceof MainActivity || driver.has("positiveButton"));
        if (driver.has("positiveButton")) {
            driver.click("positiveButton");
        }
        return driver.waitFor(MainActivity.class);
    }

    /** Starts the app and signs in a seeded user through the login screen. */
    protected MainActivity startAsUser(String mobile, String password) {
        MainActivity main = startApp();
        driver.press("我的");
        driver.click("button_to_login");
        driver.waitUntil("login screen", () -> driver.has("edit_text_phone"));
        driver.type("edit_text_phone", mobile);
        driver.type("edit_text_password", password);
        driver.click("button_login");
        driver.waitUntil("signed in", () -> !CSApplication.getInstance().getCurrentUser().isGuest());
        driver.waitFor(MainActivity.class);
        return main;
    }

    /** Waits until the app has sent this many pay requests to WeChat, which is absent here. */
    protected void sentToWeChat(int requests) {
        driver.waitUntil("pay request sent to the absent WeChat", () -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")
                .stream().filter(log -> log.msg.startsWith("sendReq failed")).count() == requests);
    }

    protected Activity top() {
        return driver.top();
    }
}
