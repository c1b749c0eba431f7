/*
 * Wires EditPhoneNumber's annotated view fields and its four click handlers to the layout, and
 * undoes that wiring in unbind. The constructor finds each view by id under a root view and
 * assigns it to the activity. For each clickable view it keeps the view in a field and attaches a
 * listener that calls the matching handler: onWatchPasswordClick, onChangeButtonClick,
 * onBackButtonPressed or onGetAuthCodeClick. unbind clears every field and listener once and
 * refuses a second call.
 */
package cc.storytelling.ui.user.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class EditPhoneNumber_ViewBinding implements Unbinder {
    private EditPhoneNumber target;

    /**
     * Back button view, kept so unbind can remove its listener.
     */
    private View view2131624065;

    /**
     * Eye icon view, kept for the same reason.
     */
    private View view2131624086;

    /**
     * Auth-code zone view: it is clickable but has no matching field in the activity.
     */
    private View view2131624096;

    /**
     * Change button view, kept so unbind can remove its listener.
     */
    private View view2131624101;

    @UiThread
    public EditPhoneNumber_ViewBinding(EditPhoneNumber target) {
        // Defaults the root to the window's decor view, so ids are searched across the whole
        // content set in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditPhoneNumber_ViewBinding(final EditPhoneNumber target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is missing from the layout or the view is not of
        // the named type. A layout change that drops one of these ids therefore fails at bind time
        // rather than later with a null field.
        target.phoneInput = Utils.findRequiredViewAsType(source, R.id.edit_text_new_phone, "field 'phoneInput'", EditText.class);
        target.authInput = Utils.findRequiredViewAsType(source, R.id.edit_text_auth_code, "field 'authInput'", EditText.class);
        target.passwordInput = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordInput'", EditText.class);
        // For views that are both fields and click targets, the view is found once, cast for the
        // field, remembered for unbind and then given its listener.
        view = Utils.findRequiredView(source, R.id.image_view_watch_password, "field 'watchPassword' and method 'onWatchPasswordClick'");
        target.watchPassword = Utils.castView(view, R.id.image_view_watch_password, "field 'watchPassword'", ImageView.class);
        view2131624086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWatchPasswordClick();
            }
        });
        target.secondsCountDown = Utils.findRequiredViewAsType(source, R.id.secondsCountDown, "field 'secondsCountDown'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.button_change, "field 'changeButton' and method 'onChangeButtonClick'");
        target.changeButton = Utils.castView(view, R.id.button_change, "field 'changeButton'", Button.class);
        view2131624101 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeButtonClick();
            }
        });
        target.currentPhoneNumber = Utils.findRequiredViewAsType(source, R.id.text_view_current_phone, "field 'currentPhoneNumber'", TextView.class);
        target.explanation = Utils.findRequiredViewAsType(source, R.id.text_view_change_explanation, "field 'explanation'", TextView.class);
        // backBtn and auth_code_zone are looked up only for their clicks, so no activity field is
        // set for them.
        view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackButtonPressed'");
        view2131624065 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackButtonPressed();
            }
        });
        view = Utils.findRequiredView(source, R.id.auth_code_zone, "method 'onGetAuthCodeClick'");
        view2131624096 = view;
        // Like the other listeners this one is debouncing, so rapid repeat taps are dropped before
        // they reach onGetAuthCodeClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetAuthCodeClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditPhoneNumber target = this.target;
        // A null target means unbind already ran; calling it again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneInput = null;
        target.authInput = null;
        target.passwordInput = null;
        target.watchPassword = null;
        target.secondsCountDown = null;
        target.progressBar = null;
        target.changeButton = null;
        target.currentPhoneNumber = null;
        target.explanation = null;

        // Listeners are removed from every kept view so none of them can still reach the activity
        // after unbinding.
        view2131624086.setOnClickListener(null);
        view2131624086 = null;
        view2131624101.setOnClickListener(null);
        view2131624101 = null;
        view2131624065.setOnClickListener(null);
        view2131624065 = null;
        view2131624096.setOnClickListener(null);
        view2131624096 = null;
    }
}
