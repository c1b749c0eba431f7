/*
 * Connects LoginActivity's five clickable views to its handler methods on construction and
 * detaches them in unbind. Each view is found in the source view and kept in a field so unbind can
 * clear its listener. The target reference is dropped first, so a second unbind fails.
 */
package cc.storytelling.ui.user.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View weixinButton;

  private View qqButton;

  private View sinaButton;

  private View userAgreementView;

  private View backButton;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The string only names this
    // binding in that error message.
    view = Utils.findRequiredView(source, R.id.imgBtnWeixin, "method 'onWeChatClick'");
    weixinButton = view;
    // DebouncingOnClickListener discards rapid repeat clicks, so a double tap starts only one
    // authorization.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onWeChatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBtnQQ, "method 'onQQClick'");
    qqButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onQQClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBtnSina, "method 'onSinaClick'");
    sinaButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onSinaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userAgreement, "method 'onUserAgreementClick'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onUserAgreementClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws here instead of reaching the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener releases the anonymous class that holds the activity.
    weixinButton.setOnClickListener(null);
    weixinButton = null;
    qqButton.setOnClickListener(null);
    qqButton = null;
    sinaButton.setOnClickListener(null);
    sinaButton = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
