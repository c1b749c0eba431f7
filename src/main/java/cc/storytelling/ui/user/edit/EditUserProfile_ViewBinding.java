/*
 * Wires the EditUserProfile screen to its layout: the constructor looks up each view by id, stores
 * it in the activity's fields, and attaches click listeners that forward to the activity's handler
 * methods, and unbind later reverses all of it. Views that carry a listener are also kept in this
 * object's own fields, because several of them (save, the three gender rows, the three bind rows)
 * have no field on the activity, and unbind must still reach them to detach the listener. The
 * constructor must run after the content view is set, and unbind may run only once.
 */
package cc.storytelling.ui.user.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.storytelling.R;

public class EditUserProfile_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are gone, which
   * unbind uses to reject a second call.
   */
  private EditUserProfile target;

  /**
   * Each view field below holds a view that got a click listener, kept only so unbind can detach
   * it.
   */
  private View viewAvatar;

  private View viewPhone;

  private View viewBackBtn;

  private View viewSave;

  private View viewSelectMale;

  private View viewSelectFemale;

  private View viewSelectSecret;

  private View viewBindQQ;

  private View viewBindWeChat;

  private View viewBindWeibo;

  @UiThread
  public EditUserProfile_ViewBinding(EditUserProfile target) {
    // Searches the whole window's decor view, so every id bound below must exist somewhere in the
    // activity's current content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserProfile_ViewBinding(final EditUserProfile target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception that quotes this description if the id is absent,
    // so a layout without this id stops the screen at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.image_view_avatar, "field 'avatar' and method 'onAvatarClick'");
    target.avatar = Utils.castView(view, R.id.image_view_avatar, "field 'avatar'", ImageView.class);
    viewAvatar = view;
    // The debouncing listener drops a click that arrives before its shared reset runs, so a fast
    // double tap calls onAvatarClick once; it captures target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatarClick();
      }
    });
    // Plain field bindings with no listener: findRequiredViewAsType both requires the id and casts
    // to the given class, failing if the view is of another type.
    target.nickname = Utils.findRequiredViewAsType(source, R.id.edit_text_view_nickname, "field 'nickname'", EditText.class);
    target.selectIndicatorMale = Utils.findRequiredViewAsType(source, R.id.select_indicator_male, "field 'selectIndicatorMale'", ImageView.class);
    target.selectIndicatorFemale = Utils.findRequiredViewAsType(source, R.id.select_indicator_female, "field 'selectIndicatorFemale'", ImageView.class);
    target.selectIndicatorSecret = Utils.findRequiredViewAsType(source, R.id.select_indicator_secret, "field 'selectIndicatorSecret'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text_view_phone, "field 'phone' and method 'onPhoneClick'");
    target.phone = Utils.castView(view, R.id.text_view_phone, "field 'phone'", TextView.class);
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhoneClick();
      }
    });
    target.signature = Utils.findRequiredViewAsType(source, R.id.text_view_self_signature, "field 'signature'", EditText.class);
    target.qqBindIndicator = Utils.findRequiredViewAsType(source, R.id.image_view_qq, "field 'qqBindIndicator'", ImageView.class);
    target.qqNickname = Utils.findRequiredViewAsType(source, R.id.text_view_qq_nickname, "field 'qqNickname'", TextView.class);
    target.checkBoxQQ = Utils.findRequiredViewAsType(source, R.id.checkbox_qq, "field 'checkBoxQQ'", CheckBox.class);
    target.weChatBindIndicator = Utils.findRequiredViewAsType(source, R.id.image_view_wechat, "field 'weChatBindIndicator'", ImageView.class);
    target.weChatNickname = Utils.findRequiredViewAsType(source, R.id.text_view_wechat_nickname, "field 'weChatNickname'", TextView.class);
    target.checkBoxWeChat = Utils.findRequiredViewAsType(source, R.id.checkbox_wechat, "field 'checkBoxWeChat'", CheckBox.class);
    target.weiboBindIndicator = Utils.findRequiredViewAsType(source, R.id.image_view_weibo, "field 'weiboBindIndicator'", ImageView.class);
    target.weiboNickname = Utils.findRequiredViewAsType(source, R.id.text_view_weibo_nickname, "field 'weiboNickname'", TextView.class);
    target.checkBoxWeibo = Utils.findRequiredViewAsType(source, R.id.checkbox_weibo, "field 'checkBoxWeibo'", CheckBox.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onBackButtonPressed'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", Button.class);
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonPressed();
      }
    });
    // From here on the views only get a listener and set no activity field, so the stored view is
    // the only reference unbind has to them.
    view = Utils.findRequiredView(source, R.id.text_view_save, "method 'onSaveClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    // The male, female and secret rows are the click targets, while the selectIndicator images
    // bound above only receive field bindings.
    view = Utils.findRequiredView(source, R.id.select_male, "method 'onSelectMaleSelected'");
    viewSelectMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectMaleSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_female, "method 'onSelectFemaleSelected'");
    viewSelectFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectFemaleSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_secret, "method 'onSelectSecretSelected'");
    viewSelectSecret = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSecretSelected();
      }
    });
    // Each account row calls its own handler; the checkboxes bound above get no listener here, so
    // their clicks are not forwarded by this binding.
    view = Utils.findRequiredView(source, R.id.bindQQ, "method 'onBindQQClick'");
    viewBindQQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindQQClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bindWeChat, "method 'onBindWeChatClick'");
    viewBindWeChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindWeChatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bindWeibo, "method 'onBindWeiboClick'");
    viewBindWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindWeiboClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserProfile target = this.target;
    // A second call finds target already null and throws, so callers must pair one unbind with
    // each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check above fails on any later call, even if a step below throws.
    this.target = null;

    // Nulls every activity view field so the activity no longer holds the views; only fields
    // assigned in the constructor appear here.
    target.avatar = null;
    target.nickname = null;
    target.selectIndicatorMale = null;
    target.selectIndicatorFemale = null;
    target.selectIndicatorSecret = null;
    target.phone = null;
    target.signature = null;
    target.qqBindIndicator = null;
    target.qqNickname = null;
    target.checkBoxQQ = null;
    target.weChatBindIndicator = null;
    target.weChatNickname = null;
    target.checkBoxWeChat = null;
    target.weiboBindIndicator = null;
    target.weiboNickname = null;
    target.checkBoxWeibo = null;
    target.progressBar = null;
    target.backBtn = null;

    // Detaching the listeners removes the views' references to the anonymous listeners, which hold
    // the activity, before the stored views are dropped.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewSelectMale.setOnClickListener(null);
    viewSelectMale = null;
    viewSelectFemale.setOnClickListener(null);
    viewSelectFemale = null;
    viewSelectSecret.setOnClickListener(null);
    viewSelectSecret = null;
    viewBindQQ.setOnClickListener(null);
    viewBindQQ = null;
    viewBindWeChat.setOnClickListener(null);
    viewBindWeChat = null;
    viewBindWeibo.setOnClickListener(null);
    viewBindWeibo = null;
  }
}
