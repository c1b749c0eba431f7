/*
 * Wires RegisterFragment to its layout. The constructor looks up each annotated view by id, casts
 * it to the field's type and assigns it, then attaches debouncing click listeners that call the
 * fragment's handlers. The clickable views are also held here so that unbind can detach their
 * listeners. unbind clears every view field and listener and works only once, throwing if called
 * again.
 */
package cc.storytelling.ui.user.login;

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

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private RegisterFragment target;

  /**
   * Views that carry a click listener, kept only so that unbind can remove it.
   */
  private View view2131624086;

  private View view2131624297;

  private View view2131624298;

  private View view2131624096;

  /**
   * Assigns the fragment's fields directly from the given root view.
   */
  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so layout mismatches show up at bind time.
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.edit_text_register_phone, "field 'phoneInput'", EditText.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.registerPassword, "field 'passwordInput'", EditText.class);
    target.authInput = Utils.findRequiredViewAsType(source, R.id.edit_text_auth_code, "field 'authInput'", EditText.class);
    // A view that is both a field and a click target is looked up once and then cast, so the field
    // and the listener share one lookup.
    view = Utils.findRequiredView(source, R.id.image_view_watch_password, "field 'watchPassword' and method 'onWatchPasswordClick'");
    target.watchPassword = Utils.castView(view, R.id.image_view_watch_password, "field 'watchPassword'", ImageView.class);
    view2131624086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWatchPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_register, "field 'registerButton' and method 'onRegisterClick'");
    target.registerButton = Utils.castView(view, R.id.button_register, "field 'registerButton'", Button.class);
    view2131624297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
    target.secondsCountDown = Utils.findRequiredViewAsType(source, R.id.secondsCountDown, "field 'secondsCountDown'", TextView.class);
    // This view has only a click handler, so no fragment field is set.
    view = Utils.findRequiredView(source, R.id.text_view_had_account, "method 'onToLoginButtonPressed'");
    view2131624298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToLoginButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_code_zone, "method 'onGetAuthCodeClick'");
    view2131624096 = view;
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
    RegisterFragment target = this.target;
    // Reading and clearing target first makes any later call fail here instead of touching the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneInput = null;
    target.passwordInput = null;
    target.authInput = null;
    target.watchPassword = null;
    target.registerButton = null;
    target.secondsCountDown = null;

    // Listeners are removed from the stored views because the fragment's own fields were just
    // cleared.
    view2131624086.setOnClickListener(null);
    view2131624086 = null;
    view2131624297.setOnClickListener(null);
    view2131624297 = null;
    view2131624298.setOnClickListener(null);
    view2131624298 = null;
    view2131624096.setOnClickListener(null);
    view2131624096 = null;
  }
}
