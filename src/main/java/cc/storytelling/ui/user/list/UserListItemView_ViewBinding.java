/*
 * Connects UserListItemView's four widget fields to views found under a root, and unbind sets them
 * back to null. The one-argument form searches the item view itself, because the row is its own
 * layout root.
 */
package cc.storytelling.ui.user.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class UserListItemView_ViewBinding implements Unbinder {
  private UserListItemView target;

  @UiThread
  public UserListItemView_ViewBinding(UserListItemView target) {
    this(target, target);
  }

  @UiThread
  public UserListItemView_ViewBinding(UserListItemView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the inflated layout lacks that id or holds another
    // view type.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.image_view_avatar, "field 'avatar'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.text_view_nickname, "field 'nickname'", TextView.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.text_view_user_signature, "field 'signature'", TextView.class);
    target.followButton = Utils.findRequiredViewAsType(source, R.id.followButton, "field 'followButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserListItemView target = this.target;
    // A second unbind call fails here, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.nickname = null;
    target.signature = null;
    target.followButton = null;
  }
}
