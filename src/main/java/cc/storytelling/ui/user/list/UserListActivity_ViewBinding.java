/*
 * Connects UserListActivity to its layout. The constructor looks up the three required views by
 * id, stores them in the activity's fields and wires the back button to onBackPressed; unbind
 * clears those fields and the listener again. The one-argument constructor searches from the
 * window's decor view.
 */
package cc.storytelling.ui.user.list;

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

public class UserListActivity_ViewBinding implements Unbinder {
  private UserListActivity target;

  private View backBtn;

  @UiThread
  public UserListActivity_ViewBinding(UserListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserListActivity_ViewBinding(final UserListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.userList = Utils.findRequiredViewAsType(source, R.id.recycler_view_user_list, "field 'userList'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'title'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
    backBtn = view;
    // The debouncing listener filters out rapid repeated taps before calling onBackPressed.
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
    UserListActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userList = null;
    target.title = null;
    target.progressBar = null;

    backBtn.setOnClickListener(null);
    backBtn = null;
  }
}
