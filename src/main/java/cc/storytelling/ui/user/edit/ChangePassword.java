/*
 * Lets a signed-in user change their password. Three input fields are checked, encrypted with
 * EncryptUtil and sent to the remote user service; after that the stored user is updated and the
 * screen closes. One TextWatcher, shared by all three fields, recolors the submit button whenever
 * the length checks pass or fail. onChangeClick repeats those checks itself and adds a match check
 * before it calls changePassword. In changePassword, the RxJava chain first saves the new password
 * into the application user and then reports the outcome. dataSource is set in onCreate, so
 * onCreate must run before any submit.
 */
package cc.storytelling.ui.user.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.api.UserApi;
import cc.storytelling.data.exception.UserOperationException;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.remote.RemoteUserDataSource;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.util.EncryptUtil;
import cc.storytelling.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ChangePassword extends ToastActivity {
    @BindView(R.id.image_view_watch_password)
    ImageView watchPassword;
    @BindView(R.id.change_password)
    Button changeButton;
    @BindView(R.id.edit_text_confirm_new_password)
    EditText confirmInput;
    @BindView(R.id.edit_text_origin_password)
    EditText originPasswordInput;
    @BindView(R.id.edit_text_new_password)
    EditText newPasswordInput;

    /**
     * Tracks whether the confirmation field currently shows its text. It starts false to match a
     * masked field and flips on each eye-icon click.
     */
    private boolean passwordVisible = false;
    /**
     * Created in onCreate, and changePassword dereferences it, so a submit cannot work before
     * onCreate has run.
     */
    UserApi.UserService dataSource;

    /**
     * Static launcher that needs only a Context. No extras are passed because the screen reads
     * everything from its own fields and the application user.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePassword.class);
        context.startActivity(intent);
    }

    /**
     * Also bound to the on-screen back button, so that button and the system back key both run the
     * default back handling, which closes the activity.
     */
    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Binding must come before setupTextWatchers, which attaches listeners to the bound
        // EditText fields; before binding those fields are still null.
        ButterKnife.bind(this);

        setupTextWatchers();

        dataSource = new RemoteUserDataSource();
    }

    /**
     * Toggles only the confirmation field between masked and visible text and swaps the eye icon
     * to match. The original and new password fields always stay masked.
     */
    @OnClick(R.id.image_view_watch_password)
    public void onWatchPasswordClick() {
        // The text is read before the input type changes, so that its length can place the cursor
        // after the last character once the type is switched.
        String passwordText = confirmInput.getText().toString();
        if (passwordVisible) {
            // hide the password
            passwordVisible = false;
            confirmInput.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            watchPassword.setBackgroundResource(R.mipmap.icon_watch_password);
        } else {
            // show the password
            passwordVisible = true;
            confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            watchPassword.setBackgroundResource(R.mipmap.icon_watch_password_close);
        }
        confirmInput.setSelection(passwordText.length());
    }

    /**
     * Checks run in a fixed order (original, new, confirmation, match), and only the first failure
     * is reported, so fixing one field can reveal the next warning. For example, original
     * 'abc123', new 'abcdef' and confirmation 'abcdeg' pass every length check and stop at the
     * match warning.
     */
    @OnClick(R.id.change_password)
    public void onChangeClick() {
        String originPassRaw = originPasswordInput.getText().toString();
        if (!isOriginPasswordValid()) {
            showWarning("请先输入原始密码");
        } else {
            // The new password and its confirmation are trimmed, and the length checks count the
            // same trimmed text, so new 'abcdef ' with confirmation 'abcdef ' sets 'abcdef'.
            final String newPassword = newPasswordInput.getText().toString().trim();
            if (!isNewPasswordValid()) {
                showWarning("请输入要设置的密码，不少于6位");
            } else {
                String confirmPassword = confirmInput.getText().toString().trim();
                if (!isConfirmValid()) {
                    showWarning("请输入要验证的密码，不少于6位");
                } else {
                    if (!passwordsMatch(confirmPassword, newPassword)) {
                        showWarning("两次输入的新密码不一致，请检查");
                    } else {
                        // Both passwords are encrypted before they leave the screen, and the
                        // encrypted new value is also what gets written into the local user.
                        final String originPassword = EncryptUtil.encrypt(originPassRaw);
                        final String newPd = EncryptUtil.encrypt(newPassword);

                        changePassword(originPassword, newPd);
                    }
                }
            }
        }
    }

    /**
     * The network call runs on the IO scheduler and results arrive on the main thread, so both
     * consumers can touch views and the application user directly.
     */
    private void changePassword(final String originPassword, final String newPassword) {
        dataSource.changePassword(originPassword, newPassword).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Response>() {
                    @Override
                    public void accept(@NonNull Response response) throws Exception {
                        saveNewPassword(response);
                    }

                    private void saveNewPassword(@NonNull Response response) throws Exception {
                        // Only a success value of 1 updates local state; any other value leaves
                        // the stored user untouched.
                        if (1 == response.getSuccess()) {
                            CSApplication application = CSApplication.getInstance();
                            User user = application.getCurrentUser();
                            user.setPassword(newPassword);
                            application.setCurrentUser(user);
                        }
                    }
                })
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(@NonNull Response response) throws Exception {
                        handleResult(response);
                    }

                    // This throw does not crash the app. RxJava 2 passes an exception from the
                    // success consumer on to the error consumer below, so a failed response is
                    // shown through showError with the exception's text.
                    private void handleResult(@NonNull Response response) throws Exception {
                        if (1 != response.getSuccess()) {
                            throw new UserOperationException(response.getMessage());
                        } else {
                            showSuccess(response.getMessage());
                            // Leaves the screen after success, using the same back handling as the
                            // back button.
                            onBackPressed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        handleError(e);
                    }

                    // Shows throwable.toString(), which includes the exception's class name as
                    // well as its message.
                    public void handleError(@NonNull Throwable throwable) throws Exception {
                        showError(throwable.toString());
                    }
                });
    }

    /**
     * Used only to style the button. It leaves out passwordsMatch, so the button can look enabled
     * while the two new passwords still differ.
     */
    private boolean isFormValid() {
        return isOriginPasswordValid() && isNewPasswordValid() && isConfirmValid();
    }

    /**
     * Counts the trimmed characters, so six spaces fail this check.
     */
    private boolean isConfirmValid() {
        String input = confirmInput.getText().toString().trim();
        return !StringUtils.isEmpty(input) && input.length() >= 6;
    }

    private boolean isNewPasswordValid() {
        String input = newPasswordInput.getText().toString().trim();
        return !StringUtils.isEmpty(input) && input.length() >= 6;
    }

    private boolean passwordsMatch(String confirmPassword, String newPassword) {
        return confirmPassword.equals(newPassword);
    }

    private boolean isOriginPasswordValid() {
        String input = originPasswordInput.getText().toString();
        return !StringUtils.isEmpty(input) && input.length() >= 6;
    }

    /**
     * One watcher instance serves all three fields, so typing in any of them re-evaluates the
     * whole form. The button stays clickable either way; only its background and text color
     * change.
     */
    private void setupTextWatchers() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFormValid()) {
                    changeButton.setBackgroundResource(R.drawable.selector_rounded_button_red);
                    changeButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    changeButton.setBackgroundResource(R.drawable.shape_rounded_gray_8e8d8d);
                    changeButton.setTextColor(getResources().getColor(R.color.gray_1E1F22));
                }
            }
        };
        originPasswordInput.addTextChangedListener(textWatcher);
        newPasswordInput.addTextChangedListener(textWatcher);
        confirmInput.addTextChangedListener(textWatcher);
    }
}
