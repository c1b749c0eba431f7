/*
 * Fills a LeftMessageView's four view fields by finding each id under a root view and checking its
 * type, and clears them on unbind.
 */
package cc.storytelling.ui.story.read.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class LeftMessageView_ViewBinding implements Unbinder {
  private LeftMessageView target;

  @UiThread
  public LeftMessageView_ViewBinding(LeftMessageView target) {
    // The view itself is the search root, because its layout is inflated directly into it.
    this(target, target);
  }

  @UiThread
  public LeftMessageView_ViewBinding(LeftMessageView target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.nickname = Utils.findRequiredViewAsType(source, R.id.edit_text_view_nickname, "field 'nickname'", TextView.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.text_view_message_content, "field 'messageContent'", TextView.class);
    target.textZone = Utils.findRequiredViewAsType(source, R.id.text_zone, "field 'textZone'", RelativeLayout.class);
    target.imageMessage = Utils.findRequiredViewAsType(source, R.id.image_message, "field 'imageMessage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftMessageView target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickname = null;
    target.messageContent = null;
    target.textZone = null;
    target.imageMessage = null;
  }
}
