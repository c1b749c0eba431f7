/*
 * Assigns each @BindView field of SubmittedStoryListItemView from the children inflated into it,
 * and unbind reverses that. No click methods are bound, so only fields are set and cleared. It
 * follows the same one-cycle rule as the activity binding: one construction, one unbind.
 */
package cc.storytelling.ui.story.submit.my.story.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class SubmittedStoryListItemView_ViewBinding implements Unbinder {
  private SubmittedStoryListItemView target;

  @UiThread
  public SubmittedStoryListItemView_ViewBinding(SubmittedStoryListItemView target) {
    // The row is its own search root because its layout is inflated straight into it.
    this(target, target);
  }

  @UiThread
  public SubmittedStoryListItemView_ViewBinding(SubmittedStoryListItemView target, View source) {
    this.target = target;

    // A missing ID or wrong view type throws at construction, naming the field, so bind never runs
    // against an unset view.
    target.cover = Utils.findRequiredViewAsType(source, R.id.image_view_episode_cover, "field 'cover'", ImageView.class);
    target.updateDate = Utils.findRequiredViewAsType(source, R.id.updateDate, "field 'updateDate'", TextView.class);
    target.storyTitle = Utils.findRequiredViewAsType(source, R.id.storyTitle, "field 'storyTitle'", TextView.class);
    target.reviewStateTitle = Utils.findRequiredViewAsType(source, R.id.reviewStateTitle, "field 'reviewStateTitle'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.text_view_category, "field 'category'", TextView.class);
    target.payCount = Utils.findRequiredViewAsType(source, R.id.payCount, "field 'payCount'", TextView.class);
    target.readCount = Utils.findRequiredViewAsType(source, R.id.text_view_read_count, "field 'readCount'", TextView.class);
    target.connectEditor = Utils.findRequiredViewAsType(source, R.id.connectEditor, "field 'connectEditor'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmittedStoryListItemView target = this.target;
    // target is cleared first so that a repeated unbind throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments every view field is null, so calling bind on the row afterwards
    // would throw NullPointerException.
    target.cover = null;
    target.updateDate = null;
    target.storyTitle = null;
    target.reviewStateTitle = null;
    target.category = null;
    target.payCount = null;
    target.readCount = null;
    target.connectEditor = null;
  }
}
