/*
 * Binds the four child views of ChatListItemView by id and clears them again on unbind, which may
 * run only once.
 */
package cc.storytelling.ui.story.comment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class ChatListItemView_ViewBinding implements Unbinder {
  private ChatListItemView target;

  @UiThread
  public ChatListItemView_ViewBinding(ChatListItemView target) {
    // The item view is its own search root, since its layout is inflated directly into it.
    this(target, target);
  }

  @UiThread
  public ChatListItemView_ViewBinding(ChatListItemView target, View source) {
    this.target = target;

    // Each lookup throws naming the field if item_chat_list lacks that id or holds a different
    // view type there.
    target.nickname = Utils.findRequiredViewAsType(source, R.id.text_view_nickname, "field 'nickname'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.text_view_content, "field 'content'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.text_view_date, "field 'date'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.image_view_avatar, "field 'avatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListItemView target = this.target;
    // A second unbind throws here; after the first, all four view fields on the item view are
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickname = null;
    target.content = null;
    target.date = null;
    target.avatar = null;
  }
}
