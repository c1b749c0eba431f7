/*
 * Connects SubmittedStoryListItemView to its views: the constructor finds each of the seven child
 * views by id under a source view and stores them in the row's fields, and unbind clears them
 * again. findRequiredViewAsType fails when a view is missing or has the wrong type, naming the
 * quoted field in its message. unbind works once; a second call throws because the first one nulls
 * target.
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

public class SubmittedStoryListItemView_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; null marks the bindings as cleared.
     */
    private SubmittedStoryListItemView target;

    @UiThread
    public SubmittedStoryListItemView_ViewBinding(SubmittedStoryListItemView target) {
        // The row itself is the search root, since its layout was inflated into it.
        this(target, target);
    }

    @UiThread
    public SubmittedStoryListItemView_ViewBinding(SubmittedStoryListItemView target, View source) {
        this.target = target;

        target.cover = Utils.findRequiredViewAsType(source, R.id.image_view_episode_cover, "field 'cover'", ImageView.class);
        target.updateDate = Utils.findRequiredViewAsType(source, R.id.updateDate, "field 'updateDate'", TextView.class);
        target.storyTitle = Utils.findRequiredViewAsType(source, R.id.storyTitle, "field 'storyTitle'", TextView.class);
        target.reviewStateTitle = Utils.findRequiredViewAsType(source, R.id.reviewStateTitle, "field 'reviewStateTitle'", TextView.class);
        target.category = Utils.findRequiredViewAsType(source, R.id.text_view_category, "field 'category'", TextView.class);
        target.payCount = Utils.findRequiredViewAsType(source, R.id.payCount, "field 'payCount'", TextView.class);
        target.readCount = Utils.findRequiredViewAsType(source, R.id.text_view_read_count, "field 'readCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Local copy lets the fields still be cleared after this.target is nulled below.
        SubmittedStoryListItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields are cleared, so any repeated call fails at the check above.
        this.target = null;

        // Clearing every field means the row no longer holds references to its child views.
        target.cover = null;
        target.updateDate = null;
        target.storyTitle = null;
        target.reviewStateTitle = null;
        target.category = null;
        target.payCount = null;
        target.readCount = null;
    }
}
