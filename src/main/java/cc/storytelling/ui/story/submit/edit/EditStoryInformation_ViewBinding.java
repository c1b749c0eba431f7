/*
 * Connects EditStoryInformation's annotated fields and click methods to the views of its layout,
 * and undoes both in unbind, which may run only once.
 */
package cc.storytelling.ui.story.submit.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class EditStoryInformation_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is also what marks the bindings as cleared.
   */
  private EditStoryInformation target;

  /**
   * These four views are kept only so that unbind can remove their click listeners.
   */
  private View viewBackBtn;

  private View viewCategory;

  private View viewCover;

  private View viewSaveButton;

  @UiThread
  public EditStoryInformation_ViewBinding(final EditStoryInformation target, View source) {
    this.target = target;

    // Reused for each view found by id in turn.
    View view;
    // A required lookup throws if the id is not in the layout or the view has another type. The
    // description string names the field in that error.
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'loadingProgressBar'", ProgressBar.class);
    target.titleInput = Utils.findRequiredViewAsType(source, R.id.editTextStoryTitle, "field 'titleInput'", EditText.class);
    target.summaryInput = Utils.findRequiredViewAsType(source, R.id.editTextStorySummary, "field 'summaryInput'", EditText.class);
    // One lookup serves both the field and the click method. castView then checks the type for the
    // field.
    view = Utils.findRequiredView(source, R.id.textViewStoryCategory, "field 'categoryView' and method 'onCategoryClick'");
    target.categoryView = Utils.castView(view, R.id.textViewStoryCategory, "field 'categoryView'", TextView.class);
    viewCategory = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one's handling
    // has gone back through the main message loop. A fast double tap therefore runs the method
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewStoryCover, "field 'coverView' and method 'onCoverClick'");
    target.coverView = Utils.castView(view, R.id.imageViewStoryCover, "field 'coverView'", ImageView.class);
    viewCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCoverClick();
      }
    });
    // The back button is bound only to a method, so it has no field on the target.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'onSaveClick'");
    viewSaveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditStoryInformation target = this.target;
    // target is cleared right after this check, so a second call reaches the check with null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingProgressBar = null;
    target.titleInput = null;
    target.summaryInput = null;
    target.categoryView = null;
    target.coverView = null;

    // Removing the listeners lets the views stop holding the activity through the anonymous
    // listeners.
    viewCategory.setOnClickListener(null);
    viewCategory = null;
    viewCover.setOnClickListener(null);
    viewCover = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewSaveButton.setOnClickListener(null);
    viewSaveButton = null;
  }
}
