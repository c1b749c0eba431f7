/*
 * Assigns every annotated view field of ConnectEditorCommentListItemView from the row's inflated
 * layout and clears them all on unbind. Lookups are by id under a root view. A missing id or a
 * view of the wrong type throws during construction, with the quoted field name in the message. No
 * click listeners are installed here, so the row receives no click handling from this binding.
 */
package cc.storytelling.ui.story.submit.connect.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class ConnectEditorCommentListItemView_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which uses a null value to detect a second call.
   */
  private ConnectEditorCommentListItemView target;

  @UiThread
  public ConnectEditorCommentListItemView_ViewBinding(ConnectEditorCommentListItemView target) {
    this(target, target);
  }

  @UiThread
  public ConnectEditorCommentListItemView_ViewBinding(ConnectEditorCommentListItemView target, View source) {
    this.target = target;

    // Typed lookups cast to each field's declared type; a layout view of a different class fails
    // here rather than at first use.
    target.titleZone = Utils.findRequiredViewAsType(source, R.id.title_zone, "field 'titleZone'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // blockView and divider are declared as plain View, so they are fetched without a type check;
    // any view class in the layout is accepted for them.
    target.blockView = Utils.findRequiredView(source, R.id.block_view, "field 'blockView'");
    target.avatar = Utils.findRequiredViewAsType(source, R.id.image_view_avatar, "field 'avatar'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.text_view_nickname, "field 'nickname'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.text_view_comment_content, "field 'content'", TextView.class);
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.likeZone, "field 'likeButton'", LinearLayout.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.text_view_like_count, "field 'likeCount'", TextView.class);
    target.likeIcon = Utils.findRequiredViewAsType(source, R.id.image_view_like_icon, "field 'likeIcon'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.parentCommentZone = Utils.findRequiredViewAsType(source, R.id.parent_comment_zone, "field 'parentCommentZone'", RelativeLayout.class);
    target.parentCommentAvatar = Utils.findRequiredViewAsType(source, R.id.image_view_parent_comment_avatar, "field 'parentCommentAvatar'", ImageView.class);
    target.parentCommentNickname = Utils.findRequiredViewAsType(source, R.id.text_view_parent_comment_nickname, "field 'parentCommentNickname'", TextView.class);
    target.parentCommentContent = Utils.findRequiredViewAsType(source, R.id.text_view_parent_comment_content, "field 'parentCommentContent'", TextView.class);
    target.readChatButton = Utils.findRequiredViewAsType(source, R.id.read_the_chat, "field 'readChatButton'", TextView.class);
    target.replyButton = Utils.findRequiredViewAsType(source, R.id.reply_button, "field 'replyButton'", TextView.class);
    target.commentDate = Utils.findRequiredViewAsType(source, R.id.text_view_comment_date, "field 'commentDate'", TextView.class);
    target.moreButton = Utils.findRequiredViewAsType(source, R.id.image_view_more_button, "field 'moreButton'", ImageView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectEditorCommentListItemView target = this.target;
    // A second unbind throws instead of silently nulling fields on a target that has already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the row holds no references to
    // its children after unbind; context is not bound and is left untouched.
    target.titleZone = null;
    target.title = null;
    target.blockView = null;
    target.avatar = null;
    target.nickname = null;
    target.content = null;
    target.likeButton = null;
    target.likeCount = null;
    target.likeIcon = null;
    target.description = null;
    target.parentCommentZone = null;
    target.parentCommentAvatar = null;
    target.parentCommentNickname = null;
    target.parentCommentContent = null;
    target.readChatButton = null;
    target.replyButton = null;
    target.commentDate = null;
    target.moreButton = null;
    target.divider = null;
  }
}
