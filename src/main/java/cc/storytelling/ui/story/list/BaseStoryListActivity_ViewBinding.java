/*
 * Connects BaseStoryListActivity's annotated fields and back button to views in its layout, and
 * undoes that. The constructor looks up each id in the source view, failing if a view is missing
 * or of the wrong type, and makes the back button call onBackPressed. unbind clears the fields and
 * the click listener, and throws if called again.
 */
package cc.storytelling.ui.story.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class BaseStoryListActivity_ViewBinding implements Unbinder {
    private BaseStoryListActivity target;

    private View viewBackBtn;

    @UiThread
    public BaseStoryListActivity_ViewBinding(BaseStoryListActivity target) {
        // With no explicit source, views are searched from the activity window's decor view, so
        // setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseStoryListActivity_ViewBinding(final BaseStoryListActivity target, View source) {
        this.target = target;

        View view;
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'progressBar'", ProgressBar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tvTitle'", TextView.class);
        target.storyListRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'storyListRecyclerView'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        // The back button is kept so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
        viewBackBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackPressed();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseStoryListActivity target = this.target;
        // target doubles as a flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.tvTitle = null;
        target.storyListRecyclerView = null;
        target.swipeToLoadLayout = null;

        viewBackBtn.setOnClickListener(null);
        viewBackBtn = null;
    }
}
