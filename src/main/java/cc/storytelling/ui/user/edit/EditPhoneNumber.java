/*
 * Lets the user either bind a phone number to an account that has none or replace the one already
 * bound. Which mode applies depends on the user's isPhoneAlreadyBind flag, read once when the
 * screen is created. updateView picks the labels, hint and button text for that mode and creates
 * the remote data source. onGetAuthCodeClick calls getAuthCode for the entered phone and runs a
 * 60-second countdown that blocks repeat taps. onChangeButtonClick validates phone, code and
 * password, then calls bindPhone or changePhone. On success, both replace the application's user
 * with the one decoded from the response and close the screen, and every request shows the
 * progress bar and hides it on any outcome.
 */
package cc.storytelling.ui.user.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.api.UserApi;
import cc.storytelling.data.model.DataUtil;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.remote.RemoteUserDataSource;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.util.EncryptUtil;
import cc.storytelling.util.StringUtils;

import com.alibaba.fastjson.JSON;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class EditPhoneNumber extends ToastActivity {
    @BindView(R.id.edit_text_new_phone)
    EditText phoneInput;
    @BindView(R.id.edit_text_auth_code)
    EditText authInput;
    @BindView(R.id.image_view_watch_password)
    ImageView watchPassword;
    @BindView(R.id.button_change)
    Button changeButton;
    @BindView(R.id.secondsCountDown)
    TextView secondsCountDown;
    @BindView(R.id.progress_bar_loading)
    ProgressBar progressBar;
    @BindView(R.id.text_view_current_phone)
    TextView currentPhoneNumber;
    @BindView(R.id.text_view_change_explanation)
    TextView explanation;
    @BindView(R.id.password)
    EditText passwordInput;

    /**
     * Created in updateView, so every request method depends on onCreate having run.
     */
    UserApi.UserService dataSource;

    /**
     * Snapshot of the application user, taken in updateView. Its bind flag chooses both the screen
     * texts and which request onChangeButtonClick sends, and it is not refreshed while the screen
     * is open.
     */
    User user;
    /**
     * The last submitted phone number and the trimmed plain password, written by
     * onChangeButtonClick before a request is made.
     */
    String phoneNumber, password;
    private CountDownTimer countDownTimer;
    /**
     * isCodeSending blocks new code requests from the moment one starts until the countdown
     * finishes or the request fails. isPasswordVisible mirrors whether the password field shows
     * its text.
     */
    private boolean isCodeSending = false, isPasswordVisible = false;


    public static void start(Context context) {
        Intent intent = new Intent(context, EditPhoneNumber.class);
        context.startActivity(intent);
    }

    /**
     * The screen's back button uses the same back handling as the system back key.
     */
    @OnClick(R.id.backBtn)
    public void onBackButtonPressed() {
        onBackPressed();
    }

    @OnClick(R.id.auth_code_zone)
    public void onGetAuthCodeClick() {
        // Taps while a countdown is running are ignored silently.
        if (!isCodeSending) {
            String phone = phoneInput.getText().toString();
            if (!StringUtils.isEmpty(phone)) {
                showProgress();
                // Counts down 60 000 ms with a tick every 10 ms. The label shows whole seconds
                // left by integer division: 59 990 ms remaining shows 59, and 999 ms shows 0.
                countDownTimer = new CountDownTimer(60 * 1000, 10) {
                    @Override
                    public void onTick(long l) {
                        secondsCountDown.setTextColor(getResources().getColor(R.color.gray_8E8D8D));
                        secondsCountDown.setText(String.format("%s 秒后重试", String.valueOf(l / 1000)));
                    }

                    @Override
                    public void onFinish() {
                        secondsCountDown.setText("获取验证码");
                        secondsCountDown.setTextColor(getResources().getColor(R.color.blue_2DA0E6));
                        isCodeSending = false;
                    }
                };
                countDownTimer.start();

                // No subscribeOn is applied here; results are observed on the main thread so the
                // consumers can change views. The emitted string itself becomes the success toast
                // text.
                dataSource.getAuthCode(phone).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String s) throws Exception {
                                onAuthCodeSent(s);
                            }

                            private void onAuthCodeSent(@NonNull String s) throws Exception {
                                hideProgress();
                                showSuccess(s);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                onAuthCodeError(throwable);
                            }

                            // On failure the countdown is cancelled and onFinish is called by
                            // hand, because cancel alone does not run it. That restores the label,
                            // its color and isCodeSending, so the user can ask again at once.
                            private void onAuthCodeError(@NonNull Throwable throwable) throws Exception {
                                hideProgress();
                                // if error, cancel the countdown and do onFinish()
                                countDownTimer.cancel();
                                countDownTimer.onFinish();

                                Log.d("error", throwable.toString());
                                showError(throwable.toString());
                            }
                        });

                // Set after the request is started. From here on, further taps are ignored until
                // onFinish clears the flag.
                isCodeSending = true;
            } else {
                // With an empty phone field no timer starts and the flag stays false, so the user
                // can retry after typing a number.
                hideProgress();
                showWarning("请先填写手机号再获取验证码");
            }
        }
    }

    @OnClick(R.id.image_view_watch_password)
    public void onWatchPasswordClick() {
        String passwordText = passwordInput.getText().toString();
        if (isPasswordVisible) {
            // hide the password
            isPasswordVisible = false;
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            watchPassword.setBackgroundResource(R.mipmap.icon_watch_password);
        } else {
            // show the password
            isPasswordVisible = true;
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            watchPassword.setBackgroundResource(R.mipmap.icon_watch_password_close);
        }
        passwordInput.setSelection(passwordText.length());
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.button_change)
    public void onChangeButtonClick() {
        // Both branches apply the same checks in the same order (phone, code, password) and stop
        // at the first failure. They differ only in the password warning and in whether
        // changePhone or bindPhone is called.
        if (user.isPhoneAlreadyBind()) {
            phoneNumber = phoneInput.getText().toString();
            if (!isPhoneValid()) {
                showWarning("请输入要绑定的手机号");
            } else {
                String authCode = authInput.getText().toString();
                if (!isAuthCodeValid()) {
                    showWarning("请获取并输入验证码");
                } else {
                    // The password is trimmed for sending, and isPasswordValid counts the same
                    // trimmed text.
                    password = passwordInput.getText().toString().trim();
                    if (!isPasswordValid()) {
                        showWarning("请输入要密码以验证身份，密码不少于6位");
                    } else {
                        // do change
                        changePhone(phoneNumber, EncryptUtil.encrypt(password), authCode);
                    }
                }
            }
        } else {
            phoneNumber = phoneInput.getText().toString();
            if (!isPhoneValid()) {
                showWarning("请输入要绑定的手机号");
            } else {
                String authCode = authInput.getText().toString();
                if (!isAuthCodeValid()) {
                    showWarning("请获取并输入验证码");
                } else {
                    password = passwordInput.getText().toString().trim();
                    if (!isPasswordValid()) {
                        showWarning("请输入要设置的密码，不少于6位");
                    } else {
                        // do bind
                        bindPhone(phoneNumber, EncryptUtil.encrypt(password), authCode);
                    }
                }
            }
        }
    }

    /**
     * Sends the new number, the encrypted password and the code. On a success value of 1, the
     * response's encrypted payload is decrypted, parsed into a User and stored as the application
     * user before the screen finishes.
     */
    private void bindPhone(String phoneNumber, String encryptedPassword, String authCode) {
        showProgress();
        dataSource.bindPhone(phoneNumber, encryptedPassword, authCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(@NonNull Response response) throws Exception {
                        handleBindResponse(response);
                    }

                    private void handleBindResponse(@NonNull Response response) throws Exception {
                        hideProgress();
                        if (1 == response.getSuccess()) {
                            // the phone number is bound, update the local user data and toast it.
                            User user = JSON.parseObject(DataUtil.getDecryptedJSONDataInString(
                                    response.getEncryptedJSONDataInString()), User.class);
                            CSApplication.getInstance().setCurrentUser(user);
                            showSuccess("绑定手机成功");
                            finish();
                        } else {
                            // A non-success response keeps the screen open and shows the server's
                            // message, so the user can correct the input and resubmit.
                            showError(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        handleBindError(throwable);
                    }

                    private void handleBindError(@NonNull Throwable throwable) throws Exception {
                        hideProgress();
                        showError(throwable.toString());
                    }
                });
    }

    /**
     * Same flow as bindPhone but through the data source's changeMobile call. Success handling,
     * replacement of the local user and error display are identical apart from the toast text.
     */
    private void changePhone(String phoneNumber, String encryptedPassword, String authCode) {
        showProgress();
        dataSource.changeMobile(phoneNumber, encryptedPassword, authCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(@NonNull Response response) throws Exception {
                        handleChangeResponse(response);
                    }

                    private void handleChangeResponse(@NonNull Response response) throws Exception {
                        hideProgress();
                        if (1 == response.getSuccess()) {
                            // the phone number is changed, update the local user data and toast it.
                            User user = JSON.parseObject(DataUtil.getDecryptedJSONDataInString(
                                    response.getEncryptedJSONDataInString()), User.class);
                            CSApplication.getInstance().setCurrentUser(user);
                            showSuccess("修改手机成功");
                            finish();
                        } else {
                            showError(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        handleChangeError(throwable);
                    }

                    private void handleChangeError(@NonNull Throwable throwable) throws Exception {
                        hideProgress();
                        showError(throwable.toString());
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone_number);
        ButterKnife.bind(this);

        // All views must be bound before updateView, which writes texts into them.
        updateView();
    }

    /**
     * Besides choosing texts, this is where user and dataSource are first assigned, so it must run
     * before any click handler.
     */
    private void updateView() {
        user = CSApplication.getInstance().getCurrentUser();

        dataSource = new RemoteUserDataSource();
        // change text to bold
        currentPhoneNumber.getPaint().setFakeBoldText(true);

        // A bound user gets the current_phone_is string filled with the number, the
        // enter_password_to_auth hint and the change label. An unbound user gets
        // phone_not_bind_yet, enter_password_to_set and bind.
        if (user.isPhoneAlreadyBind()) {
            currentPhoneNumber.setText(getResources().getString(R.string.current_phone_is,
                    user.getPhoneNumber()));
            explanation.setText(getResources().getString(R.string.change_explanation));
            passwordInput.setHint(getResources().getString(R.string.enter_password_to_auth));
            changeButton.setText(getResources().getString(R.string.change));
        } else {
            currentPhoneNumber.setText(getResources().getString(R.string.phone_not_bind_yet));
            explanation.setText(getResources().getString(R.string.bind_explanation));
            passwordInput.setHint(getResources().getString(R.string.enter_password_to_set));
            changeButton.setText(getResources().getString(R.string.bind));
        }
    }

    /**
     * Only checks that a code was typed; whether it is correct is left to the server.
     */
    private boolean isAuthCodeValid() {
        return !StringUtils.isEmpty(authInput.getText().toString());
    }

    /**
     * Requires at least six characters, counted after trimming.
     */
    private boolean isPasswordValid() {
        String input = passwordInput.getText().toString().trim();
        return !StringUtils.isEmpty(input) && input.length() >= 6;
    }

    /**
     * Non-empty is the only rule; the number's format is not checked here.
     */
    private boolean isPhoneValid() {
        String input = phoneInput.getText().toString();
        return !StringUtils.isEmpty(input);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }
}
