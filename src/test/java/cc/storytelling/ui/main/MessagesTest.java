/*
 * Tests the messages tab. These include the unread badge on the bottom navigation, a tap marking
 * one message read, opening a story from a message, marking all as read, a failed read mark and a
 * refresh that empties the list. messagesPage stores the MessageFragment's view in page. row and
 * unread then read that fragment's RecyclerView.
 */
package cc.storytelling.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cc.storytelling.AppTest;
import cc.storytelling.Driver;
import cc.storytelling.R;
import cc.storytelling.server.Withdraw;
import cc.storytelling.ui.main.message.MessageFragment;
import cc.storytelling.ui.story.read.main.StoryInfoPage;

import static org.junit.Assert.*;

public class MessagesTest extends AppTest {
    private View page;

    private String badge() {
        // The view dump is split at "#bottom_navigation" and only the part after it is searched.
        // The first TextView whose text is all digits is the badge; for example, TextView "3"
        // gives "3", and finding none gives "".
        Matcher m = Pattern.compile("TextView \"(\\d+)\"").matcher(driver.dump().split("#bottom_navigation")[1]);
        return m.find() ? m.group(1) : "";
    }

    private View row(int n) {
        // This expects the row to be bound. The tests call it only after unread has waited for
        // three children.
        return ((RecyclerView) page.findViewById(R.id.swipe_target)).findViewHolderForAdapterPosition(n).itemView;
    }

    /** "+" per row showing the unread sign, "-" per read row. */
    private String unread() {
        // Waits until the refresh header is hidden and exactly three rows are shown before the
        // signs are read.
        driver.waitUntil("messages listed", () -> !page.findViewById(R.id.swipe_refresh_header).isShown()
                && ((RecyclerView) page.findViewById(R.id.swipe_target)).getChildCount() == 3);
        StringBuilder signs = new StringBuilder();
        for (int n = 0; n < 3; n++) signs.append(row(n).findViewById(R.id.readSign).isShown() ? '+' : '-');
        return signs.toString();
    }

    private void messagesPage(MainActivity main) {
        driver.press("消息");
        // Every fragment is visited, and page is set to the MessageFragment's view; other
        // fragments leave page unchanged.
        main.getSupportFragmentManager().getFragments().forEach(f -> page = f instanceof MessageFragment ? f.getView() : page);
    }

    @Test
    public void openOneThenMarkAllRead() {
        MainActivity main = startApp();
        assertEquals("3", badge());
        messagesPage(main);
        assertEquals("+++", unread());
        // Tapping row 1 marks it read, taking the badge from 3 to 2 and the signs to "+-+".
        row(1).performClick();
        driver.settle(300);
        assertEquals("2", badge());
        assertEquals("+-+", unread());

        // Tapping row 0 opens its story, and after coming back the badge shows 1.
        row(0).performClick();
        driver.waitFor(StoryInfoPage.class);
        driver.back();
        driver.waitFor(MainActivity.class);
        assertEquals("1", badge());

        // Pulling the list down 400 reloads it, and the reload shows row 0 read as well.
        driver.drag(page.findViewById(R.id.swipeToLoadLayout), 400);
        assertEquals("--+", unread());
        driver.click("markAllAsRead");
        assertEquals("", badge());
        assertEquals("---", unread());

        // After a restart with a fresh Driver the badge is still gone, which the test expects from
        // marking all as read.
        driver = new Driver();
        startApp();
        assertEquals("", badge());
    }

    @Test
    public void failedReadMarkIsShown() {
        messagesPage(startApp());
        assertEquals("+++", unread());
        server.stop();
        // With the server stopped, the tapped row still loses its unread sign, and a
        // ConnectException toast appears.
        row(1).performClick();
        driver.waitUntil("error shown", () -> String.valueOf(driver.toast()).contains("ConnectException"));
        assertEquals("+-+", unread());
    }

    @Test
    public void emptyRefreshEmptiesTheList() {
        messagesPage(startApp());
        unread();
        // The server's messages are cleared, so the refresh that follows must leave no rows.
        Withdraw.messages(server);
        driver.drag(page.findViewById(R.id.swipeToLoadLayout), 400);
        driver.waitUntil("list emptied", () -> ((RecyclerView) page.findViewById(R.id.swipe_target)).getChildCount() == 0);
    }
}
