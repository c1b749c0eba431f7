/*
 * Connects ConnectEditorActivity's annotated view fields and click handlers to views in its
 * layout, and releases them again. The constructor looks up each required view by id under a root
 * view and assigns the four view fields. It also installs listeners on the back and send buttons
 * that call onBackPressed and onSendClick. unbind reverses all of this and may run only once.
 */
package cc.storytelling.ui.story.submit.connect.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class ConnectEditorActivity_ViewBinding implements Unbinder {
  private ConnectEditorActivity target;

  /**
   * The button views are kept only so unbind can detach their click listeners.
   */
  private View backButtonView;
  private View sendButtonView;

  @UiThread
  public ConnectEditorActivity_ViewBinding(ConnectEditorActivity activity) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ConnectEditorActivity_ViewBinding(final ConnectEditorActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and the quoted
    // field name appears in that message.
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'loadingProgressBar'", ProgressBar.class);
    target.editTextComment = Utils.findRequiredViewAsType(source, R.id.editTextComment, "field 'editTextComment'", EditText.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'commentContainer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
    backButtonView = view;
    // The debouncing listener keeps a rapid double tap from running the handler twice, e.g.
    // sending the same message twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSendCommentBtn, "method 'onSendClick'");
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSendClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectEditorActivity target = this.target;
    // A second unbind throws; clearing the fields and listeners lets the activity's views be
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingProgressBar = null;
    target.editTextComment = null;
    target.swipeToLoadLayout = null;
    target.commentContainer = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
