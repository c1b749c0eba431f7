/*
 * Fills ConnectEditorChatListItemView's four view fields from a source view and clears them in
 * unbind. The one-argument constructor passes the row as its own source, since the row inflates
 * its layout into itself. unbind nulls target first, so a second call throws IllegalStateException
 * instead of clearing again.
 */
package cc.storytelling.ui.story.submit.connect.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class ConnectEditorChatListItemView_ViewBinding implements Unbinder {
  private ConnectEditorChatListItemView target;

  @UiThread
  public ConnectEditorChatListItemView_ViewBinding(ConnectEditorChatListItemView target) {
    this(target, target);
  }

  @UiThread
  public ConnectEditorChatListItemView_ViewBinding(ConnectEditorChatListItemView target,
      View source) {
    this.target = target;

    target.nickname = Utils.findRequiredViewAsType(source, R.id.text_view_nickname, "field 'nickname'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.text_view_content, "field 'content'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.text_view_date, "field 'date'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.image_view_avatar, "field 'avatar'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ConnectEditorChatListItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared. The row view itself is left as it is.
    target.nickname = null;
    target.content = null;
    target.date = null;
    target.avatar = null;
  }
}
