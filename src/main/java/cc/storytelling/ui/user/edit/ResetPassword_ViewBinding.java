/*
 * Binds ResetPassword's views by id into its fields and forwards clicks on the submit button, the
 * password-eye icon, the back button and the code area to the activity's handlers; unbind clears
 * the fields and detaches each listener, and may run only once.
 */
package cc.storytelling.ui.user.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class ResetPassword_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a repeated unbind throw.
   */
  private ResetPassword target;

  private View viewLoginButton;

  private View viewWatchPassword;

  private View viewBackBtn;

  private View viewAuthCodeZone;

  @UiThread
  public ResetPassword_ViewBinding(ResetPassword target) {
    // Looks ids up in the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPassword_ViewBinding(final ResetPassword target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception quoting its description if the id is missing
    // from the layout.
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.edit_text_phone, "field 'phoneInput'", EditText.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'passwordInput'", EditText.class);
    target.authInput = Utils.findRequiredViewAsType(source, R.id.edit_text_auth_code, "field 'authInput'", EditText.class);
    // The button named for login calls onResetClick, which in this activity submits the
    // password reset.
    view = Utils.findRequiredView(source, R.id.button_login, "field 'loginButton' and method 'onResetClick'");
    target.loginButton = Utils.castView(view, R.id.button_login, "field 'loginButton'", Button.class);
    viewLoginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_view_watch_password, "field 'watchPassword' and method 'onWatchPasswordClick'");
    target.watchPassword = Utils.castView(view, R.id.image_view_watch_password, "field 'watchPassword'", ImageView.class);
    viewWatchPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWatchPasswordClick();
      }
    });
    target.secondsCountDown = Utils.findRequiredViewAsType(source, R.id.secondsCountDown, "field 'secondsCountDown'", TextView.class);
    // The back view has no activity field; routing it to onBackPressed makes the on-screen button
    // behave like the system back key.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    // The code area is bound only as a click target; the countdown text is the separately bound
    // secondsCountDown.
    view = Utils.findRequiredView(source, R.id.auth_code_zone, "method 'onGetAuthCodeClick'");
    viewAuthCodeZone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetAuthCodeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPassword target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneInput = null;
    target.passwordInput = null;
    target.authInput = null;
    target.loginButton = null;
    target.watchPassword = null;
    target.secondsCountDown = null;

    // Each stored view drops its listener, which holds the activity, before the reference is
    // cleared.
    viewLoginButton.setOnClickListener(null);
    viewLoginButton = null;
    viewWatchPassword.setOnClickListener(null);
    viewWatchPassword = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewAuthCodeZone.setOnClickListener(null);
    viewAuthCodeZone = null;
  }
}
