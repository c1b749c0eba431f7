/*
 * Connects MessageFragment to its inflated layout: it fills the recycler and swipe layout fields
 * and forwards debounced taps on the mark-all-as-read view to onMarkAllAsReadClick. unbind clears
 * those fields and the listener and throws if called a second time.
 */
package cc.storytelling.ui.main.message;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.storytelling.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class MessageFragment_ViewBinding implements Unbinder {
    private MessageFragment target;

    private View markAllAsReadView;

    @UiThread
    public MessageFragment_ViewBinding(MessageFragment target, View source) {
        this.target = target;

        target.messageRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'messageRecyclerView'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);

        View markAllAsRead = Utils.findRequiredView(source, R.id.markAllAsRead, "method 'onMarkAllAsReadClick'");
        markAllAsReadView = markAllAsRead;
        // The anonymous listener captures the constructor's target parameter, so the view holds
        // the fragment until unbind() removes it.
        markAllAsRead.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMarkAllAsReadClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind() throw.
        this.target = null;

        // Nulling these lets the old view tree be collected while the fragment lives on.
        target.messageRecyclerView = null;
        target.swipeToLoadLayout = null;

        markAllAsReadView.setOnClickListener(null);
        markAllAsReadView = null;
    }
}
