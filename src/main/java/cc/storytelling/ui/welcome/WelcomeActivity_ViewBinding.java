/*
 * Fills the three @BindView fields of WelcomeActivity by finding each required view by id in a
 * source view and casting it to its type, and clears them again on unbind.
 */
package cc.storytelling.ui.welcome;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
	private WelcomeActivity target;

	@UiThread
	public WelcomeActivity_ViewBinding(WelcomeActivity target) {
		// Without an explicit source view, the window's decor view is searched.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
		this.target = target;

		target.avatar = Utils.findRequiredViewAsType(source, R.id.image_view_user_avatar,
				"field 'avatar'", ImageView.class);
		target.welcomeZone = Utils.findRequiredViewAsType(source, R.id.welcome_zone, "field 'welcomeZone'", RelativeLayout.class);
		target.verticalSlogan = Utils.findRequiredViewAsType(source, R.id.vertical_slogan, "field 'verticalSlogan'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WelcomeActivity target = this.target;
		// A second unbind finds target null and throws, so bindings can be cleared only once.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.avatar = null;
		target.welcomeZone = null;
		target.verticalSlogan = null;
	}
}
