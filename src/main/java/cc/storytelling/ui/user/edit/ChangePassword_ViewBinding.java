/*
 * Connects ChangePassword's annotated fields and click handlers to the views of its layout, and
 * undoes that link on request. The constructor looks up each view by id under a root view, stores
 * it in the activity's fields, and attaches listeners that forward clicks to onChangeClick,
 * onWatchPasswordClick and onBackPressed. unbind clears the same fields and listeners and may be
 * called only once.
 */
package cc.storytelling.ui.user.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class ChangePassword_ViewBinding implements Unbinder {
    private ChangePassword target;

    /**
     * Back button view, kept so unbind can detach the listener set on it.
     */
    private View view2131624065;

    /**
     * Eye icon view, kept for the same reason.
     */
    private View view2131624086;

    /**
     * Change button view, kept for the same reason.
     */
    private View view2131624088;

    @UiThread
    public ChangePassword_ViewBinding(ChangePassword target) {
        // Uses the activity window's decor view as the root, so every id must be present in the
        // content set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePassword_ViewBinding(final ChangePassword target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, when the id is missing or the view has a
        // different type. Layout ids and field types must therefore stay in step.
        target.originPasswordInput = Utils.findRequiredViewAsType(source, R.id.edit_text_origin_password, "field 'originPasswordInput'", EditText.class);
        target.newPasswordInput = Utils.findRequiredViewAsType(source, R.id.edit_text_new_password, "field 'newPasswordInput'", EditText.class);
        target.confirmInput = Utils.findRequiredViewAsType(source, R.id.edit_text_confirm_new_password, "field 'confirmInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.change_password, "field 'changeButton' and method 'onChangeClick'");
        target.changeButton = Utils.castView(view, R.id.change_password, "field 'changeButton'", Button.class);
        view2131624088 = view;
        // A debouncing listener, so rapid repeat taps are dropped before they reach onChangeClick
        // and cannot submit the form twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_view_watch_password, "field 'watchPassword' and method 'onWatchPasswordClick'");
        target.watchPassword = Utils.castView(view, R.id.image_view_watch_password, "field 'watchPassword'", ImageView.class);
        view2131624086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWatchPasswordClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
        view2131624065 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackPressed();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePassword target = this.target;
        // target doubles as the bound flag: a second unbind call finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.originPasswordInput = null;
        target.newPasswordInput = null;
        target.confirmInput = null;
        target.changeButton = null;
        target.watchPassword = null;

        // Listeners are removed from the kept views so they no longer reach the activity after
        // unbinding.
        view2131624088.setOnClickListener(null);
        view2131624088 = null;
        view2131624086.setOnClickListener(null);
        view2131624086 = null;
        view2131624065.setOnClickListener(null);
        view2131624065 = null;
    }
}
