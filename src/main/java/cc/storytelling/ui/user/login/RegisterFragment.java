/*
 * Runs the registration form: the user types a phone number, a password and an auth code requested
 * for that number, and the register button turns red only while all three pass the checks. Tapping
 * the auth-code zone asks the remote user service for a code and starts a 60-second countdown that
 * blocks further requests until it ends. Tapping register checks each field again in order,
 * encrypts the trimmed password with EncryptUtil and sends the request. On success the returned
 * user's story categories are stored in the application object and the profile editor opens. The
 * host activity must be a ToastActivity, which shows all messages, and must implement
 * OnLoginClickListener, which receives the typed phone and password when the user switches to
 * login.
 */
package cc.storytelling.ui.user.login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.util.EncryptUtil;
import cc.storytelling.util.StringUtils;
import cc.storytelling.data.api.UserApi;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.local.LocalUserDataSource;
import cc.storytelling.data.source.remote.RemoteUserDataSource;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.ui.user.edit.EditUserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RegisterFragment extends Fragment {
    /**
     * The bound fields are package-visible rather than private because the binding class in this
     * package assigns them directly.
     */
    @BindView(R.id.image_view_watch_password)
    ImageView watchPassword;
    @BindView(R.id.edit_text_register_phone)
    EditText phoneInput;
    @BindView(R.id.registerPassword)
    EditText passwordInput;
    @BindView(R.id.edit_text_auth_code)
    EditText authInput;
    @BindView(R.id.button_register)
    Button registerButton;
    @BindView(R.id.secondsCountDown)
    TextView secondsCountDown;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroy.
     */
    Unbinder unbinder;
    /**
     * Null until the first auth-code request creates it, which is why onDestroy checks it before
     * cancelling.
     */
    private CountDownTimer countDownTimer;

    /**
     * Records whether the password field currently shows plain text; each tap on the eye icon
     * flips it.
     */
    private boolean passwordVisible = false;
    /**
     * True from the start of an auth-code request until the countdown's onFinish, so taps on the
     * auth-code zone during that minute do nothing.
     */
    private boolean countingDown = false;
    /**
     * Set from the host in onAttach and cleared in onDetach, hence the null check before each use.
     */
    private OnLoginClickListener loginListener;

    UserApi.UserSession localDataSource;
    /**
     * Serves both the auth-code request and the registration call.
     */
    UserApi.UserService remoteDataSource;


    /**
     * Cast once in onCreate, and every warning, error and success message goes through it, so a
     * host that is not a ToastActivity makes the cast throw ClassCastException.
     */
    ToastActivity activity;

    public RegisterFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteDataSource = new RemoteUserDataSource();
        localDataSource = new LocalUserDataSource(getContext());
        activity = (ToastActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Binding has to come before setupTextWatcher, which reads the bound fields and the
        // button.
        unbinder = ButterKnife.bind(this, view);
        setupTextWatcher();
        return view;
    }


    /**
     * Highlights the register button once phone, password and auth code are all filled in.
     */
    private void setupTextWatcher() {
        // One watcher is shared by all three fields, so an edit in any of them re-evaluates every
        // field.
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // canSubmit reads all fields, not just the edited one. For example, phone filled,
                // password "abc123" and code empty keep the gray style until a code is typed.
                if (canSubmit()) {
                    registerButton.setBackgroundResource(R.drawable.selector_rounded_button_red);
                    registerButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    registerButton.setBackgroundResource(R.drawable.shape_rounded_gray_8e8d8d);
                    registerButton.setTextColor(getResources().getColor(R.color.gray_1E1F22));
                }
            }
        };
        phoneInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        authInput.addTextChangedListener(textWatcher);
    }

    @OnClick(R.id.image_view_watch_password)
    public void onWatchPasswordClick() {
        // The text length is captured first so the cursor can be put back at the end after the
        // input type changes.
        String pwd = passwordInput.getText().toString();
        if (passwordVisible) {
            passwordVisible = false;
            // Masks the text again and swaps in the open-eye icon.
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            watchPassword.setBackgroundResource(R.mipmap.icon_watch_password);
        } else {
            // Show password
            passwordVisible = true;
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            watchPassword.setBackgroundResource(R.mipmap.icon_watch_password_close);
        }
        passwordInput.setSelection(pwd.length());
    }

    @OnClick(R.id.text_view_had_account)
    public void onToLoginButtonPressed() {
        // Forwards only while attached, passing the current and possibly empty phone and password
        // to the host.
        if (loginListener != null) {
            String phone = phoneInput.getText().toString();
            String password = passwordInput.getText().toString();
            loginListener.showLogin(phone, password);
        }
    }

    @OnClick(R.id.auth_code_zone)
    public void onGetAuthCodeClick() {
        // While a countdown runs, a tap is ignored without any message.
        if (!countingDown) {
            final String phone = phoneInput.getText().toString();
            // Only emptiness is checked, so any non-empty text is sent as the phone number.
            if (!StringUtils.isEmpty(phone)) {
                // 60 000 ms in total with a 10 ms tick, so the label refreshes often but shows
                // whole seconds. For example, 45 900 ms left shows 45.
                countDownTimer = new CountDownTimer(60 * 1000, 10) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        secondsCountDown.setTextColor(getResources().getColor(R.color.gray_8E8D8D));
                        secondsCountDown.setText(String.format("%s 秒后重试", String.valueOf(millisUntilFinished / 1000)));
                    }

                    @Override
                    public void onFinish() {
                        // Restores the label and the blue color, and clears countingDown so the
                        // next tap can request a code again.
                        secondsCountDown.setText("获取验证码");
                        secondsCountDown.setTextColor(getResources().getColor(R.color.blue_2DA0E6));
                        countingDown = false;
                    }
                };
                // The countdown starts before the request and is not stopped in the error
                // consumer, so a failed request still blocks retries for the full minute.
                countDownTimer.start();
                // No subscribeOn here, so the thread the request runs on is set by getAuthCode
                // itself.
                remoteDataSource.getAuthCode(phone)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String key) throws Exception {
                                // The string returned by the service is shown as the success
                                // message's detail.
                                activity.showSuccess("操作成功", key);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Log.d("error", throwable.toString());
                                activity.showError(throwable.toString());
                            }
                        });
                // Set only on this branch, so tapping with an empty phone number never starts the
                // lock.
                countingDown = true;
            } else {
                activity.showWarning("请先填写手机号再获取验证码");
            }
        }
    }

    @OnClick(R.id.button_register)
    public void onRegisterClick() {
        // Fields are checked in the order phone, password, auth code, and only the first failure
        // is reported.
        String phone = phoneInput.getText().toString();
        if (!isPhoneFilled()) {
            activity.showWarning("请填写用来注册的手机号");
        } else {
            // The trimmed password is what gets sent, and isPasswordValid measures the same
            // trimmed text.
            String password = passwordInput.getText().toString().trim();
            if (!isPasswordValid()) {
                activity.showWarning("请输入要设置的密码，不少于6位");
            } else {
                String authCode = authInput.getText().toString();
                if (!isAuthCodeFilled()) {
                    activity.showWarning("请获取并输入验证码");
                } else {
                    // The password goes out only in its encrypted form, while the phone and auth
                    // code go as typed.
                    register(phone, EncryptUtil.encrypt(password), authCode);
                }
            }
        }
    }

    /**
     * The same three checks as onRegisterClick, used here only for the button style; the click
     * handler validates again whatever the color.
     */
    private boolean canSubmit() {
        return isPhoneFilled() && isPasswordValid() && isAuthCodeFilled();
    }

    private boolean isAuthCodeFilled() {
        return !StringUtils.isEmpty(authInput.getText().toString());
    }

    private boolean isPasswordValid() {
        String password = passwordInput.getText().toString().trim();
        // Requires at least 6 characters after trimming. For example, "  abc12 " trims to "abc12",
        // which has 5 characters and fails.
        return !StringUtils.isEmpty(password) && password.length() >= 6;
    }

    private boolean isPhoneFilled() {
        return !StringUtils.isEmpty(phoneInput.getText().toString());
    }

    /**
     * The request runs on the io scheduler, and its results are delivered on the main thread.
     */
    private void register(String phone, String password, String authCode) {
        remoteDataSource.register(phone, password, authCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Exception {
                        CSApplication application = CSApplication.getInstance();
                        // Marks the first category, if any, as checked.
                        if (!user.getStoryCategory().isEmpty()) {
                            user.getStoryCategory().get(0).setChecked(true);
                        }
                        application.setCategories(user.getStoryCategory());
                    }
                })
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Exception {
                        EditUserProfile.start(getActivity(), true, false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any failure, including one thrown in doOnNext, is shown as the
                        // throwable's toString text.
                        activity.showError(throwable.toString());
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive the switch-to-login callback.
        if (context instanceof OnLoginClickListener) {
            loginListener = (OnLoginClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnLoginClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        loginListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (countDownTimer != null) {
            // Cancelling stops further tick and finish callbacks from touching views that unbind
            // has just released.
            countDownTimer.cancel();
        }
    }

    /**
     * The host activity implements this, and onAttach checks for it.
     */
    interface OnLoginClickListener {
        void showLogin(String phone, String password);
    }
}
