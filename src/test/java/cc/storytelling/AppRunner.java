/*
 * Starts the server, puts its address in the storytelling.server system property, and runs the run
 * method once under Robolectric. That method launches the app through a Driver and reads one
 * command per line from a script file or standard input. Each command becomes a Driver call,
 * followed by a short settle and a print of the driver's log. The process exit status is 0 only
 * when that run passed.
 */
package cc.storytelling;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * The start: runs the server stand-in, launches the manifest's launcher activity under Robolectric
 * and reads typed commands that stand in for a finger (see README). Not a test: surefire skips it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    /**
     * The property is set before JUnitCore starts the run, so the Robolectric run in this same JVM
     * reads the address of this server.
     */
    public static void main(String[] args) {
        cc.storytelling.server.StubServer server = cc.storytelling.server.StubServer.start(0);
        System.setProperty("storytelling.server", "http://127.0.0.1:" + server.port() + "/");
        System.out.println("SERVER " + System.getProperty("storytelling.server"));
        // Request.method runs only run, and it runs under the class's RobolectricTestRunner and
        // Config; calling run() directly would have no Robolectric environment.
        boolean ok = new JUnitCore().run(Request.method(AppRunner.class, "run")).wasSuccessful();
        server.stop();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Driver driver = new Driver();
        driver.launch();
        driver.settle(1500);
        print(driver.log());
        // An empty property means standard input; any other value is a file path, and a path that
        // cannot be opened fails the run.
        String script = System.getProperty("app.script", "");
        BufferedReader in = new BufferedReader(script.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(script));
        System.out.println("READY (commands: click ID | touch ID | hold ID [N] | drag ID DY | press LABEL | text ID WORDS | item ID|dialog N"
                + " | pick FILE | back | home | launch | dump | toast | wait MS | quit)");
        String line;
        while ((line = in.readLine()) != null) {
            // At most three parts, so the third keeps its spaces: "text edit_text_phone hello
            // world" gives words[2] = "hello world"; a blank line becomes one empty word and is
            // skipped.
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                switch (words[0]) {
                    case "click":
                        driver.click(words[1]);
                        break;
                    case "touch":
                        driver.touch(words[1]);
                        break;
                    case "press":
                        // Takes everything after "press " so labels with spaces survive; a bare
                        // "press" throws, which is caught below and printed as ERROR.
                        driver.press(line.trim().substring(6).trim());
                        break;
                    case "text":
                        driver.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "item":
                        driver.item(words[1], Integer.parseInt(words[2]));
                        break;
                    case "hold":
                        // -1 asks for the view itself rather than a row of a list.
                        driver.hold(words[1], words.length > 2 ? Integer.parseInt(words[2]) : -1);
                        break;
                    case "drag":
                        driver.drag(driver.find(words[1]), Float.parseFloat(words[2]));
                        break;
                    case "pick":
                        driver.pick(new File(line.trim().substring(5).trim()));
                        break;
                    case "back":
                        driver.back();
                        break;
                    case "home":
                        driver.home();
                        break;
                    case "launch":
                        // Starts over with a fresh Driver whose stack holds only the new launcher
                        // activity.
                        driver = new Driver();
                        driver.launch();
                        break;
                    case "dump":
                        System.out.print(driver.dump());
                        break;
                    case "toast":
                        System.out.println("toast: " + driver.toast());
                        break;
                    case "wait":
                        driver.settle(Long.parseLong(words[1]));
                        break;
                    case "quit":
                        return;
                    default:
                        System.out.println("unknown command " + words[0]);
                }
                // Every command, even an unknown one, is followed by 400 ms so replies can arrive
                // before the log is printed.
                driver.settle(400);
            } catch (AssertionError | RuntimeException | java.io.IOException e) {
                System.out.println("ERROR " + e.getMessage());
            }
            print(driver.log());
            // The stack empties once the last activity has finished, and that ends the run.
            if (driver.isEmpty()) {
                System.out.println("APP CLOSED");
                return;
            }
        }
    }

    /**
     * Driver.log returns its live list, so clearing it here makes each entry print once.
     */
    private static void print(java.util.List<String> log) {
        for (String entry : log) {
            System.out.println(entry);
        }
        log.clear();
    }
}
