/*
 * Looks up VerticalStoryListItemView's five annotated child views by id and assigns them, failing
 * if any is missing or of the wrong type; unbind sets them back to null and throws if called a
 * second time.
 */
package cc.storytelling.ui.story.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class VerticalStoryListItemView_ViewBinding implements Unbinder {
    private VerticalStoryListItemView target;

    @UiThread
    public VerticalStoryListItemView_ViewBinding(VerticalStoryListItemView target) {
        // The view serves as both target and source, so lookups search its own children, which its
        // constructor inflated before binding.
        this(target, target);
    }

    @UiThread
    public VerticalStoryListItemView_ViewBinding(VerticalStoryListItemView target, View source) {
        this.target = target;

        target.cover = Utils.findRequiredViewAsType(source, R.id.image_view_episode_cover, "field 'cover'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.text_view_story_title, "field 'title'", TextView.class);
        target.category = Utils.findRequiredViewAsType(source, R.id.text_view_category, "field 'category'", TextView.class);
        target.readCount = Utils.findRequiredViewAsType(source, R.id.text_view_read_count, "field 'readCount'", TextView.class);
        target.author = Utils.findRequiredViewAsType(source, R.id.text_view_author, "field 'author'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VerticalStoryListItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields makes any later unbind call hit the check
        // above.
        this.target = null;

        target.cover = null;
        target.title = null;
        target.category = null;
        target.readCount = null;
        target.author = null;
    }
}
