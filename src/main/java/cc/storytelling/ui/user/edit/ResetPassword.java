/*
 * Runs a password-reset form: the user enters a phone number, requests a verification code, types
 * a new password and submits all three to the remote user service. A shared TextWatcher on the
 * three inputs recolours the submit button as the form becomes complete or incomplete, while the
 * click handler repeats the same checks to report which field is missing. Requesting a code starts
 * a 60-second countdown and locks further requests until it ends; a successful reset stores the
 * returned user's story categories in the application object and closes the screen.
 */
package cc.storytelling.ui.user.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.api.UserApi;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.remote.RemoteUserDataSource;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.util.EncryptUtil;
import cc.storytelling.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ResetPassword extends ToastActivity {

    /**
     * Finishes the calling activity right after starting this one, so leaving this screen does not
     * return to the caller.
     */
    public static void start(Activity activity) {

        activity.startActivity(new Intent(activity, ResetPassword.class));
        activity.finish();
    }

    @BindView(R.id.edit_text_phone)
    EditText phoneInput;
    @BindView(R.id.edit_text_password)
    EditText passwordInput;
    @BindView(R.id.edit_text_auth_code)
    EditText authInput;
    @BindView(R.id.button_login)
    Button loginButton;

    @BindView(R.id.image_view_watch_password)
    ImageView watchPassword;

    @BindView(R.id.secondsCountDown)
    TextView secondsCountDown;

    UserApi.UserService userDataSource;

    /**
     * Kept so onDestroy can cancel a running countdown; replaced by each new code request.
     */
    private CountDownTimer countDownTimer;

    private boolean isPasswordVisible = false;
    /**
     * True from a code request until its countdown finishes; while true, taps on the code area do
     * nothing.
     */
    private boolean isCodeSending = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);
        initInputWatchers();

        userDataSource = new RemoteUserDataSource();
    }

    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks do not update views of a destroyed activity; null
        // when no code was ever requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick(R.id.image_view_watch_password)
    public void onWatchPasswordClick() {

        // Read before the input type changes so its length can place the cursor afterwards.
        String password = passwordInput.getText().toString();

        if (isPasswordVisible) {

            isPasswordVisible = false;
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            watchPassword.setBackgroundResource(R.mipmap.icon_watch_password);

        } else {
            isPasswordVisible = true;

            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            watchPassword.setBackgroundResource(R.mipmap.icon_watch_password_close);
        }

        // Moves the cursor to the end of the text after the input type change; for a 7-character
        // password it lands at position 7.
        passwordInput.setSelection(password.length());
    }

    @OnClick(R.id.button_login)
    public void onResetClick() {

        String phone = phoneInput.getText().toString();
        // Checks run in the order phone, code, password and stop at the first failure, so only one
        // warning shows per tap.
        if (!isPhoneFilled()) {

            showWarning("请填写手机号");
            return;
        }

        String authCode = authInput.getText().toString();
        if (!isAuthCodeFilled()) {

            showWarning("请获取并输入验证码");
            return;
        }

        // The length check reads the same trimmed text that is sent.
        String password = passwordInput.getText().toString().trim();
        if (!isPasswordValid()) {
            showWarning("请输入要设置的密码，不少于6位");
            return;
        }

        // Phone and code are sent as typed, while the password is the trimmed text passed through
        // EncryptUtil.encrypt.
        submitPasswordReset(phone, EncryptUtil.encrypt(password), authCode);
    }

    private void submitPasswordReset(String phone, String password, String authCode) {

        // The request runs on the io scheduler and both callbacks run on the main thread, where
        // the views and toasts are touched.
        userDataSource.resetPassword(phone, password, authCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Exception {
                        CSApplication application = CSApplication.getInstance();

                        // Marks the first category, if any, as checked before storing the list.
                        if (!user.getStoryCategory().isEmpty()) {
                            user.getStoryCategory().get(0).setChecked(true);
                        }
                        // Runs before the success callback, so the categories are stored in the
                        // application before the screen closes; an empty list is stored as is.
                        application.setCategories(user.getStoryCategory());
                    }
                })
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Exception {

                        showSuccess("密码修改成功");
                        onBackPressed();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {

                        // Shows the exception's text; the form stays open so the user can retry.
                        showError(e.toString());
                    }
                });
    }

    private boolean isFormValid() {

        // Used only for the button's look; onResetClick repeats each check and shows which
        // field is missing.
        return isPhoneFilled() && isPasswordValid() && isAuthCodeFilled();
    }

    private boolean isAuthCodeFilled() {

        return !StringUtils.isEmpty(authInput.getText().toString());
    }

    private boolean isPasswordValid() {
        String password = passwordInput.getText().toString().trim();
        // Length is counted after trimming, so "  abc12 " is rejected as 5 characters while
        // "abc123" passes with 6.
        return !StringUtils.isEmpty(password) && password.length() >= 6;
    }

    private boolean isPhoneFilled() {
        return !StringUtils.isEmpty(phoneInput.getText().toString());
    }

    private void initInputWatchers() {

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Runs after any edit in any of the three fields and recomputes the whole form, so
                // the button look follows the latest state of all three inputs.
                if (isFormValid()) {
                    loginButton.setBackgroundResource(R.drawable.selector_rounded_button_red);
                    loginButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    loginButton.setBackgroundResource(R.drawable.shape_rounded_gray_8e8d8d);
                    loginButton.setTextColor(getResources().getColor(R.color.gray_1E1F22));
                }
            }
        };

        phoneInput.addTextChangedListener(watcher);
        passwordInput.addTextChangedListener(watcher);
        authInput.addTextChangedListener(watcher);
    }

    @OnClick({R.id.auth_code_zone})
    public void onGetAuthCodeClick() {

        if (!isCodeSending) {

            String phone = phoneInput.getText().toString();
            if (!StringUtils.isEmpty(phone)) {

                // A 60-second timer ticking every 10 ms; onTick receives the remaining
                // milliseconds, so with 59990 left it shows 59, and the shown number changes once
                // per second.
                countDownTimer = new CountDownTimer(60000, 10) {

                    @Override
                    public void onTick(long l) {
                        secondsCountDown.setTextColor(getResources().getColor(R.color.gray_8E8D8D));
                        secondsCountDown.setText(String.format("%s 秒后重试", String.valueOf(l / 1000)));
                    }

                    @Override
                    public void onFinish() {

                        secondsCountDown.setText("获取验证码");
                        secondsCountDown.setTextColor(getResources().getColor(R.color.blue_2DA0E6));
                        // Only the finished countdown unlocks new requests, so a failed code
                        // request still waits out the full 60 seconds.
                        isCodeSending = false;
                    }
                };

                countDownTimer.start();

                // The timer starts before the request, so the countdown shows even if the request
                // later fails; only delivery of the result is moved to the main thread.
                userDataSource.getAuthCode(phone)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String s) throws Exception {

                                showSuccess("操作成功", s);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable e) throws Exception {

                                Log.d("error", e.toString());
                                showError(e.toString());
                            }
                        });

                // Locks the code area until onFinish clears the flag.
                isCodeSending = true;

            } else {
                showWarning("请先填写手机号再获取验证码");
            }
        }
    }
}
