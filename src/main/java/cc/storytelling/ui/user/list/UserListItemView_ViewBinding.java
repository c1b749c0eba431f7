package cc.storytelling.ui.user.list;

import android.support.annotation.am;
import android.support.annotation.i;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.d;

import cc.storytelling.R;

/**
 * Binds the four child views of UserListItemView, looking them up inside the row itself.
 */
public class UserListItemView_ViewBinding implements Unbinder {
  private UserListItemView target;

  @am
  public UserListItemView_ViewBinding(UserListItemView target) {
    // The row is its own source view, because its layout is inflated into the row.
    this(target, target);
  }

  @am
  public UserListItemView_ViewBinding(UserListItemView target, View source) {
    this.target = target;

    target.avatar = d.b(source, R.id.image_view_avatar, "field 'avatar'", ImageView.class);
    target.nickname = d.b(source, R.id.text_view_nickname, "field 'nickname'", TextView.class);
    target.signature = d.b(source, R.id.text_view_user_signature, "field 'signature'", TextView.class);
    target.followButton = d.b(source, R.id.followButton, "field 'followButton'", Button.class);
  }

  @Override
  @i
  public void unbind() {
    UserListItemView target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.nickname = null;
    target.signature = null;
    target.followButton = null;
  }
}
