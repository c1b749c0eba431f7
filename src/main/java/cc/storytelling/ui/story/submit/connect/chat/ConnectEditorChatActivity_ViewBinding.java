/*
 * Connects ConnectEditorChatActivity's @BindView fields and its backBtn click to the views of a
 * layout, and undoes both in unbind. The one-argument constructor uses the window's decor view as
 * the source, so the content view must already be set. unbind may run only once: it nulls target
 * first and throws IllegalStateException on a second call.
 */
package cc.storytelling.ui.story.submit.connect.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class ConnectEditorChatActivity_ViewBinding implements Unbinder {
  private ConnectEditorChatActivity target;

  /**
   * Kept so that unbind can detach the click listener from the back button.
   */
  private View backButton;

  @UiThread
  public ConnectEditorChatActivity_ViewBinding(ConnectEditorChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectEditorChatActivity_ViewBinding(final ConnectEditorChatActivity target,
      View source) {
    this.target = target;

    View view;
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'commentContainer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
    backButton = view;
    // A tap on backBtn calls the activity's onBackPressed through this DebouncingOnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ConnectEditorChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadLayout = null;
    target.commentContainer = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
