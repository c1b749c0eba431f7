/*
 * Wires ReadStoryActivity's ten view fields to views found by id under a root view, and nulls them
 * all again on unbind. The single-argument constructor searches the window's decor view, so every
 * id must be present in the activity's layout at the time of binding. Each lookup checks the
 * view's type, and for two of the fields it accepts any View.
 */
package cc.storytelling.ui.story.read.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class ReadStoryActivity_ViewBinding implements Unbinder {
  private ReadStoryActivity target;

  @UiThread
  public ReadStoryActivity_ViewBinding(ReadStoryActivity target) {
    // The decor view is the window's top-level view, so the whole content layout lies beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadStoryActivity_ViewBinding(ReadStoryActivity target, View source) {
    this.target = target;

    target.storyContentContainer = Utils.findRequiredViewAsType(source, R.id.recycler_view_story_content, "field 'storyContentContainer'", RecyclerView.class);
    target.readingProgressBar = Utils.findRequiredViewAsType(source, R.id.readingProgressBar, "field 'readingProgressBar'", ProgressBar.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.relative_view_title_bar, "field 'titleBar'", RelativeLayout.class);
    // backBtn and functionalClickView are found as plain View, so these ids may belong to any
    // widget type.
    target.backBtn = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn'");
    target.episodeTitle = Utils.findRequiredViewAsType(source, R.id.text_view_episode_title, "field 'episodeTitle'", TextView.class);
    target.moreBtn = Utils.findRequiredViewAsType(source, R.id.image_view_more_button, "field 'moreBtn'", Button.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'loadingProgressBar'", ProgressBar.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.image_view_play_button, "field 'playButton'", ImageView.class);
    target.functionalClickView = Utils.findRequiredView(source, R.id.click_panel, "field 'functionalClickView'");
    // A missing id or a view of the wrong type throws at this point, so the layout and the field
    // types must stay in step.
    target.newbieInstruction = Utils.findRequiredViewAsType(source, R.id.newbie_instruction, "field 'newbieInstruction'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadStoryActivity target = this.target;
    // Unbinding twice throws IllegalStateException, because target is cleared before the fields
    // are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so any code that touches them must not
    // run after unbind.
    target.storyContentContainer = null;
    target.readingProgressBar = null;
    target.titleBar = null;
    target.backBtn = null;
    target.episodeTitle = null;
    target.moreBtn = null;
    target.loadingProgressBar = null;
    target.playButton = null;
    target.functionalClickView = null;
    target.newbieInstruction = null;
  }
}
