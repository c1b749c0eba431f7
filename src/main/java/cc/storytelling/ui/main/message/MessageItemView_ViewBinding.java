/*
 * Fills MessageItemView's child-view fields from the row's own layout and clears them again on
 * unbind. The one-argument constructor, used when a view binds itself, searches the view itself as
 * the source; every lookup is required, and unbind may run only once.
 */
package cc.storytelling.ui.main.message;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class MessageItemView_ViewBinding implements Unbinder {
    private MessageItemView target;

    @UiThread
    public MessageItemView_ViewBinding(MessageItemView target) {
        // The view is both the target whose fields are set and the root searched for the child
        // IDs, so the row layout must already be inflated into it.
        this(target, target);
    }

    @UiThread
    public MessageItemView_ViewBinding(MessageItemView target, View source) {
        this.target = target;

        // A missing ID or a child of another class fails here with an exception naming the field.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.image_view_avatar, "field 'avatar'", ImageView.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.text_view_nickname, "field 'nickname'", TextView.class);
        target.officialMark = Utils.findRequiredViewAsType(source, R.id.image_view_offical_indicator, "field 'officialMark'", ImageView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.text_view_description, "field 'description'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.text_view_message_date, "field 'date'", TextView.class);
        target.messageContent = Utils.findRequiredViewAsType(source, R.id.text_view_message_content, "field 'messageContent'", TextView.class);
        target.readSign = Utils.findRequiredViewAsType(source, R.id.readSign, "field 'readSign'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind() throw IllegalStateException.
        this.target = null;

        target.avatar = null;
        target.nickname = null;
        target.officialMark = null;
        target.description = null;
        target.date = null;
        target.messageContent = null;
        target.readSign = null;
    }
}
