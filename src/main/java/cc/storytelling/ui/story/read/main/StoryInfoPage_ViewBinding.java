/*
 * Connects StoryInfoPage to its layout. The constructor finds each annotated view by id and stores
 * it in the page's field, and attaches click listeners that call onBackPressed and onMoreClick.
 * unbind reverses this by clearing the fields and removing both listeners, and it can run only
 * once.
 */
package cc.storytelling.ui.story.read.main;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class StoryInfoPage_ViewBinding implements Unbinder {
  private StoryInfoPage target;

  private View backBtnView;

  private View moreButtonView;

  @UiThread
  public StoryInfoPage_ViewBinding(StoryInfoPage target) {
    // The window's decor view is the lookup root, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoryInfoPage_ViewBinding(final StoryInfoPage target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is missing or the view has
    // another type, so a layout mismatch fails at bind time.
    target.coverBack = Utils.findRequiredViewAsType(source, R.id.background_story_cover, "field 'coverBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.text_view_story_title, "field 'title'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.text_view_author_nickname, "field 'author'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.text_view_category, "field 'category'", TextView.class);
    target.readCount = Utils.findRequiredViewAsType(source, R.id.text_view_read_count, "field 'readCount'", TextView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.text_view_summary, "field 'summary'", TextView.class);
    target.startReadingButton = Utils.findRequiredViewAsType(source, R.id.startReadingButton, "field 'startReadingButton'", RelativeLayout.class);
    target.chapterIndex = Utils.findRequiredViewAsType(source, R.id.chapterIndex, "field 'chapterIndex'", TextView.class);
    target.chapterZone = Utils.findRequiredViewAsType(source, R.id.chapterZone, "field 'chapterZone'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
    // Kept so that unbind can remove this listener.
    backBtnView = view;
    // The debouncing listener ignores a click that arrives before the main thread's next pass
    // after an earlier click, so quick repeated taps reach the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_view_more_button, "method 'onMoreClick'");
    moreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryInfoPage target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverBack = null;
    target.title = null;
    target.author = null;
    target.category = null;
    target.readCount = null;
    target.summary = null;
    target.startReadingButton = null;
    target.chapterIndex = null;
    target.chapterZone = null;

    // Removing the listeners drops the last references these views hold to the page.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    moreButtonView.setOnClickListener(null);
    moreButtonView = null;
  }
}
