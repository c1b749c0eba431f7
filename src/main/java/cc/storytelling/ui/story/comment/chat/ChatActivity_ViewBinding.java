/*
 * Binds ChatActivity's swipe layout and recycler view by id and routes clicks on the back button
 * to onBackPressed through a debouncing listener; unbind reverses this and may run only once.
 */
package cc.storytelling.ui.story.comment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View backBtnView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Searches from the decor view, so the content view has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups are required and throw naming the field, so the layout must contain
    // swipeToLoadLayout and swipe_target with the expected types.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'commentContainer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // Throws on a second call; after it returns the activity's two view fields are null and the
    // back button has no listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadLayout = null;
    target.commentContainer = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
