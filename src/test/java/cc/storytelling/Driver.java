/*
 * Drives the app under Robolectric, with a stack of activity controllers standing in for the
 * system's back stack. push pauses and stops the current top, then sets up the new activity. step
 * advances the main looper and then settles the stack in a loop. Each pass grants any new
 * permission request and pushes activities the app started by explicit component. It keeps
 * implicit starts for answer or pick, and pops finishing activities, handing their result to the
 * one below. View lookups search a showing popup, then a showing dialog, then the top activity's
 * window. settle and waitUntil mix steps with real sleeps so work on other threads can post back.
 */
package cc.storytelling;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for a finger and for the system's activity stack under Robolectric: starts the
 * activities the app asks for, hands results back, answers permission requests as a user
 * allowing them, and finds views by their id names. Used by the tests and by {@link AppRunner}.
 */
public class Driver {
    /**
     * One stack slot; the intent is kept for receiveResult, and a request code below 0 means no
     * result goes back to the activity below.
     */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /**
     * The head is the foreground activity; push and peek work on the head.
     */
    private final Deque<Entry> stack = new ArrayDeque<>();
    private final List<String> log = new ArrayList<>();
    /**
     * getLastRequestedPermission keeps returning the same request, so it is compared by identity
     * to answer each request once.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Only the latest implicit start is kept; a newer one replaces an older one that was never
     * answered.
     */
    private ShadowActivity.IntentForResult outside;

    /** The manifest's launcher activity. */
    public Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launch);
    }

    public Activity start(Intent intent) {
        return push(intent, -1);
    }

    /**
     * A finishing parent is not paused here because step will pop it.
     */
    private Activity push(Intent intent, int requestCode) {
        Activity parent = top();
        if (parent != null && !parent.isFinishing()) {
            stack.peek().controller.pause().stop();
        }
        try {
            // The intent must name an explicit component; the class is loaded from that name.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.push(new Entry(controller, intent, requestCode));
            // setup runs the new activity through create, start, postCreate, resume and visible.
            controller.setup();
            log.add("STARTED " + cls.getName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Ends the app of a test: its screens are destroyed, so their loads deliver nothing into the next test. */
    public void close() {
        while (!stack.isEmpty()) {
            stack.pop().controller.destroy();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> cls) {
        Activity activity = top();
        if (!cls.isInstance(activity)) {
            throw new AssertionError("top activity is " + (activity == null ? "none" : activity.getClass().getName()));
        }
        return (T) activity;
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public List<String> log() {
        return log;
    }

    /** One step: runs due main-thread work, advances the clock, follows started/finished activities. */
    public void step(long millis) {
        // Runs main-looper tasks due within the next millis on the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Repeats until a pass changes nothing, since popping one activity can expose a parent
        // that has itself started or finished something.
        boolean changed = true;
        while (changed) {
            changed = false;
            Activity top = top();
            if (top == null) {
                return;
            }
            ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                // Grants at application level so later permission checks pass, then calls the
                // callback with every result granted, e.g. two permissions give two
                // PERMISSION_GRANTED entries.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                changed = true;
            }
            // Taking the entry consumes it; an explicit start is pushed and the pass restarts with
            // it as top.
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                push(next.intent, next.requestCode);
                changed = true;
                continue;
            }
            if (next != null) {
                outside = next;
            }
            if (top.isFinishing()) {
                Entry done = stack.pop();
                // Result code and data are read before destroy.
                int resultCode = shadowOf(top).getResultCode();
                Intent data = shadowOf(top).getResultIntent();
                done.controller.pause().stop().destroy();
                log.add("FINISHED " + top.getClass().getName());
                Activity parent = top();
                if (parent != null && !parent.isFinishing()) {
                    // The result is delivered before the parent's restart and resume, the order
                    // Android uses for onActivityResult.
                    if (done.requestCode >= 0) {
                        shadowOf(parent).receiveResult(done.intent, resultCode, data);
                    }
                    stack.peek().controller.restart().start().resume();
                }
                changed = true;
            }
        }
    }

    /** Lets the app work for about this long in real time (network replies arrive on the main thread). */
    public void settle(long millis) {
        // do-while makes at least one step even for 0 ms; each round advances the looper 20 ms and
        // sleeps about 20 ms, so settle(400) runs at most 20 rounds.
        long end = System.currentTimeMillis() + millis;
        do {
            step(20);
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Works until the condition holds; fails after the timeout. */
    public void waitUntil(String what, BooleanSupplier condition) {
        // A condition that already holds returns after one step; after 15 s of real time it fails
        // with a screen dump.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            step(20);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "\n" + dump());
            }
            sleep(20);
        }
    }

    public <T extends Activity> T waitFor(Class<T> cls) {
        waitUntil(cls.getSimpleName(), () -> cls.isInstance(top()));
        return top(cls);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared.
            Thread.currentThread().interrupt();
        }
    }

    // ---- finding views ----

    public Dialog dialog() {
        // A dismissed latest dialog counts as none.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /**
     * The order puts a popup, then a dialog, ahead of the activity, so their views win over a view
     * with the same id underneath.
     */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = popup();
        if (popup != null && popup.getContentView() != null) {
            roots.add(popup.getContentView());
        }
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    public int id(String name) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        // getIdentifier gives 0 for an unknown name, so a misspelt name fails here instead of
        // looking merely absent.
        if (id == 0) {
            throw new AssertionError("no id named " + name);
        }
        return id;
    }

    /**
     * Returns the first match even when it is not shown; a wrong target type surfaces as a
     * ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V find(String name) {
        int id = id(name);
        for (View root : roots()) {
            View view = onScreen(root, id);
            if (view != null) {
                return (V) view;
            }
        }
        throw new AssertionError("no view " + name + " on screen\n" + dump());
    }

    public boolean has(String name) {
        int id = id(name);
        for (View root : roots()) {
            View view = onScreen(root, id);
            // Only the first match in each root is checked, so a hidden first match in a root is
            // not passed over for a later one there.
            if (view != null && view.isShown()) {
                return true;
            }
        }
        return false;
    }

    /** Like findViewById, but looks only at a ViewPager's current page. */
    private static View onScreen(View view, int id) {
        // Depth-first, parent before children.
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = offPage(group, group.getChildAt(i)) ? null : onScreen(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A page of a laid-out ViewPager that is scrolled out of its sight. */
    private static boolean offPage(ViewGroup group, View child) {
        // Before layout (width 0) no page is skipped. With width 1080 and scrollX 1080, the page
        // from 0 to 1080 is off, the one from 1080 to 2160 is on, and the one from 2160 is off.
        return group instanceof ViewPager && group.getWidth() > 0
                && (child.getRight() <= group.getScrollX() || child.getLeft() >= group.getScrollX() + group.getWidth());
    }

    public void click(String name) {
        View view = find(name);
        if (!view.performClick()) {
            view.callOnClick();
        }
        // The short step runs work the click posted.
        step(20);
    }

    /** A finger's tap as touch events (for views that read touches rather than clicks). */
    public void touch(String name) {
        finger(find(name), 0);
    }

    /** A finger held on the view, or on row n (n >= 0) of the list, long enough for a long press, as touch events. */
    public void hold(String name, int n) {
        finger(n < 0 ? find(name) : row(name, n), 1500);
    }

    /** A finger down on the middle of the view, held there for holdMillis, then lifted. */
    private void finger(View view, long holdMillis) {
        // The up event is stamped hold + 50 ms after the down, so a tap lasts 50 ms.
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        // Advancing the looper while the finger is down lets a posted long-press check fire; 1500
        // ms is past the platform's default long-press timeout.
        if (holdMillis > 0) {
            step(holdMillis);
        }
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + holdMillis + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(up);
        // Both events go back to MotionEvent's pool after use.
        down.recycle();
        up.recycle();
        step(20);
    }

    /** A finger's drag by dy pixels from the middle of the view, held still before lifting (pull down to refresh, push up to scroll). */
    public void drag(View view, float dy) {
        long start = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Twelve events: down at the middle; moves 1 to 10 at 20 ms apart reaching y + dy*i/10,
        // e.g. dy 300 gives 30, 60, ... 300; and an up at 2000 ms at the final point.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent event = android.view.MotionEvent.obtain(start, start + (i == 11 ? 2000 : i * 20L), action, x, y + dy * Math.min(i, 10) / 10, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        step(20);
    }

    /** Clicks the shown view whose content description, else whose text, is this label (tabs, dialog buttons). */
    public void press(String label) {
        // Descriptions are tried in every root before any text, so a tab's description wins over
        // equal text elsewhere.
        for (boolean byDescription : new boolean[]{true, false}) {
            for (View root : roots()) {
                View view = labelled(root, label, byDescription);
                if (view != null) {
                    // A label is often a non-clickable TextView inside a clickable tab or button,
                    // so it climbs to the nearest clickable ancestor, or to the topmost view when
                    // none is clickable.
                    while (!view.isClickable() && view.getParent() instanceof View) {
                        view = (View) view.getParent();
                    }
                    view.performClick();
                    step(20);
                    return;
                }
            }
        }
        throw new AssertionError("nothing labelled " + label + " on screen\n" + dump());
    }

    private static View labelled(View view, String label, boolean byDescription) {
        // A hidden view hides its whole subtree from the search.
        if (!view.isShown()) {
            return null;
        }
        if (byDescription ? label.equals(String.valueOf(view.getContentDescription()))
                : view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = labelled(group.getChildAt(i), label, byDescription);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void type(String name, String text) {
        TextView view = find(name);
        // Sets the text directly, without key events; text watchers still see the change.
        view.setText(text);
        step(20);
    }

    public String text(String name) {
        return String.valueOf(((TextView) find(name)).getText());
    }

    /** Taps item n of a list (RecyclerView or AdapterView) found by id name, or of the dialog's list with "dialog". */
    public void item(String name, int n) {
        // "dialog" is a reserved name for the showing dialog's list, whether support-library or
        // platform AlertDialog.
        if ("dialog".equals(name)) {
            Dialog dialog = dialog();
            if (dialog instanceof android.support.v7.app.AlertDialog) {
                android.widget.ListView list = ((android.support.v7.app.AlertDialog) dialog).getListView();
                // getChildAt counts laid-out children, so it matches position n only while the
                // list shows its first row at the top.
                list.performItemClick(list.getChildAt(n), n, list.getItemIdAtPosition(n));
            } else if (dialog instanceof android.app.AlertDialog) {
                android.widget.ListView list = ((android.app.AlertDialog) dialog).getListView();
                list.performItemClick(list.getChildAt(n), n, list.getItemIdAtPosition(n));
            } else {
                throw new AssertionError("no list dialog showing");
            }
        } else {
            View view = find(name);
            if (view instanceof RecyclerView) {
                row(name, n).performClick();
            } else if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
                list.performItemClick(list.getChildAt(n), n, list.getItemIdAtPosition(n));
            } else {
                throw new AssertionError(name + " is not a list");
            }
        }
        step(20);
    }

    /** Taps the view with this id name inside row n of a RecyclerView (a row's own button or avatar). */
    public void item(String name, int n, String child) {
        row(name, n).findViewById(id(child)).performClick();
        step(20);
    }

    /** Row n of a RecyclerView, with every row laid out. */
    private View row(String name, int n) {
        // A fixed 1080-pixel width and up to 100000 pixels of height lay out as many rows as fit,
        // so rows below the screen get view holders.
        RecyclerView recycler = find(name);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, recycler.getMeasuredHeight());
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(n);
        // Null when n is past the item count or the row did not fit in the layout.
        if (holder == null) {
            throw new AssertionError("no item " + n + " in " + name + "\n" + dump());
        }
        return holder.itemView;
    }

    /** The latest activity the app asked a result of that is not its own (image picker, crop); null when none waits. */
    public Intent outside() {
        return outside == null ? null : outside.intent;
    }

    /** Answers that outside activity as the user's choice there would: the caller pauses, gets the result, resumes. */
    public void answer(int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = outside;
        // Cleared first so one outside request is answered once; calling this with none waiting
        // fails on the null request.
        outside = null;
        Entry entry = stack.peek();
        // Pause, stop, result, then restart, start and resume, as when returning from another app.
        entry.controller.pause().stop();
        shadowOf(entry.controller.get()).callOnActivityResult(request.requestCode, resultCode, data);
        entry.controller.restart().start().resume();
        step(20);
    }

    /** The user picks this picture in the system's picker, or confirms the crop, which writes it to the output the app asked for. */
    public void pick(File picture) throws IOException {
        if (outside() == null) {
            throw new AssertionError("no picker or crop is waiting");
        }
        // With EXTRA_OUTPUT (crop) the file is copied to that path and the result carries no data;
        // without it (picker) the data is the file's URI.
        Uri output = outside().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output == null) {
            answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture.getAbsoluteFile())));
        } else {
            new File(output.getPath()).getParentFile().mkdirs();
            // Creates missing parent folders and overwrites an existing file.
            Files.copy(picture.toPath(), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
            answer(Activity.RESULT_OK, null);
        }
    }

    /** Item count of a RecyclerView or AdapterView. */
    public int count(String name) {
        View view = find(name);
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        // Any view that is not a RecyclerView or AdapterView fails here with a ClassCastException.
        return ((AdapterView<?>) view).getCount();
    }

    /** The Home key: the top activity goes to the background (paused, stopped) and stays where it is. */
    public void home() {
        // Nothing in this class resumes it later except an activity above it finishing.
        stack.peek().controller.pause().stop();
        step(20);
    }

    public void back() {
        // Back goes first to a showing dialog, then a popup, then the activity, the window that
        // would have focus.
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (popup() != null) {
            popup().dismiss();
        } else if (top() != null) {
            Activity top = top();
            // Both down and up are sent, because the activity acts on back when the key comes up
            // after a tracked down.
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        step(20);
    }

    /** The latest toast's text, also for the app's custom toast views. */
    public String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // Null for a toast with a custom view; the visible texts inside it are then joined with
        // spaces, e.g. "Saved" and "ok" give "Saved ok".
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && toast.getView() != null) {
            StringBuilder builder = new StringBuilder();
            texts(toast.getView(), builder);
            text = builder.toString().trim();
        }
        return text;
    }

    private static void texts(View view, StringBuilder out) {
        // Only the TextView's own visibility is checked, not its parents'.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** The screen as text: activity, then each shown view that has an id name or text. */
    public String dump() {
        StringBuilder out = new StringBuilder();
        out.append("screen: ").append(top() == null ? "none" : top().getClass().getName()).append('\n');
        for (View root : roots()) {
            dump(root, 1, out);
        }
        String toast = toast();
        if (toast != null) {
            out.append("toast: ").append(toast).append('\n');
        }
        return out.toString();
    }

    private void dump(View view, int depth, StringBuilder out) {
        // An invisible or gone view is left out with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = null;
        if (view.getId() != View.NO_ID) {
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // ids made in code have no name
            }
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (name != null || (text != null && text.length() > 0)) {
            // Two spaces per level with roots at level 1, e.g. a level-2 view prints as four
            // spaces, then TextView #title "Hello".
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append(view.getClass().getSimpleName());
            if (name != null) {
                out.append(" #").append(name);
            }
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text).append('"');
            }
            if (view instanceof SeekBar) {
                // Progress over max, e.g. " 30/100".
                out.append(' ').append(((SeekBar) view).getProgress()).append('/').append(((SeekBar) view).getMax());
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Uses the same page rule as onScreen, so the dump shows what find can reach.
                if (!offPage(group, group.getChildAt(i))) {
                    dump(group.getChildAt(i), depth + 1, out);
                }
            }
        }
    }
}
