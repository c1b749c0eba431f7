/*
 * Connects SettingsActivity's annotated fields and click handlers to views in its layout, and
 * disconnects them again. The constructor looks up the progress bar and seek bar by id and
 * attaches a debouncing click listener to each of the five clickable views, keeping each view so
 * unbind can detach it later. unbind may run only once; it drops the target first, nulls the
 * activity's view fields and removes every listener.
 */
package cc.storytelling.ui.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View changePasswordView;

  private View payAgreementView;

  private View userAgreementView;

  private View logoutButtonView;

  private View backBtnView;

  /**
   * Uses the window's decor view as the search root, so it has to run after setContentView, as
   * onCreate does before calling ButterKnife.bind.
   */
  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an exception naming the field when the id is missing or the view has
    // another type, instead of leaving the field null.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'progressBar'", ProgressBar.class);
    target.readingSpeedSeekBar = Utils.findRequiredViewAsType(source, R.id.readingSpeedSeekBar, "field 'readingSpeedSeekBar'", SeekBar.class);
    // The view is kept in a field only so unbind can remove this listener later.
    view = Utils.findRequiredView(source, R.id.change_password, "method 'onChangePassword'");
    changePasswordView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap on any of
    // these views runs its handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.payAgreement, "method 'onPayAgreementClick'");
    payAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayAgreementClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userAgreement, "method 'onUserAgreementClick'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAgreementClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_button, "method 'onLogoutClick'");
    logoutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onBackPressed'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws; target is nulled before the fields are cleared so a repeated call
    // fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.readingSpeedSeekBar = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listener classes.
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    payAgreementView.setOnClickListener(null);
    payAgreementView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    logoutButtonView.setOnClickListener(null);
    logoutButtonView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
