/*
 * Binds LoginFragment's views. The two inputs are assigned straight into the fragment's fields.
 * The login button and eye icon get both a field and a click handler, and the forgot-password and
 * register views get click handlers only. Views with listeners are also kept here so unbind can
 * remove them. unbind nulls the fragment's fields and throws if it is called twice.
 */
package cc.storytelling.ui.user.login;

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

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View loginButtonView;

  private View watchPasswordView;

  private View forgotPasswordView;

  private View registerButtonView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an EditText.
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.edit_text_phone, "field 'phoneInput'", EditText.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'passwordInput'", EditText.class);
    // The same view serves as a field and as a click source, so it is looked up once and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.button_login, "field 'loginButton' and method 'onLoginPressed'");
    target.loginButton = Utils.castView(view, R.id.button_login, "field 'loginButton'", Button.class);
    loginButtonView = view;
    // Debouncing drops quick repeat taps, so one press sends one login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onLoginPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_view_watch_password, "field 'watchPassword' and method 'onWatchPasswordClick'");
    target.watchPassword = Utils.castView(view, R.id.image_view_watch_password, "field 'watchPassword'", ImageView.class);
    watchPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onWatchPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPassword, "method 'onForgotPassword'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onForgotPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_to_register, "method 'onRegisterPressed'");
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onRegisterPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the fragment's view fields can still be
    // nulled below.
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, so code running after onDestroyView must
    // not use them.
    target.phoneInput = null;
    target.passwordInput = null;
    target.loginButton = null;
    target.watchPassword = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    watchPasswordView.setOnClickListener(null);
    watchPasswordView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
