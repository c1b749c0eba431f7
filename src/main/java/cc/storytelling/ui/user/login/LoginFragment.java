/*
 * Handles phone-and-password login inside LoginActivity and hands over to registration. After the
 * view is bound, one text watcher on both inputs recolours the login button whenever the input
 * meets the length rules. Pressing the button trims and checks the inputs, sends the phone number
 * and encrypted password to RemoteUserDataSource off the main thread, stores the story categories
 * in CSApplication, and closes the host. The register button passes the current text to the host
 * through OnRegisterButtonClickListener, which onAttach requires the host to implement.
 */
package cc.storytelling.ui.user.login;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.api.UserApi;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.local.LocalUserDataSource;
import cc.storytelling.data.source.remote.RemoteUserDataSource;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.ui.user.edit.ResetPassword;
import cc.storytelling.util.EncryptUtil;
import cc.storytelling.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 输入账号密码登录
 */

public class LoginFragment extends Fragment {

    /**
     * The host is cast in onCreate, so any host must be a ToastActivity. The success path also
     * needs it to be a LoginActivity.
     */
    ToastActivity activity;
    UserApi.UserService userDataSource;
    UserApi.UserSession localDataSource;

    private Unbinder unbinder;

    @BindView(R.id.edit_text_phone)
    EditText phoneInput;
    @BindView(R.id.edit_text_password)
    EditText passwordInput;
    @BindView(R.id.button_login)
    Button loginButton;
    @BindView(R.id.image_view_watch_password)
    ImageView watchPassword;

    private OnRegisterButtonClickListener listener;
    /**
     * Tracks whether the password is shown as plain text. It starts hidden and flips on each
     * eye-icon click.
     */
    private boolean passwordVisible = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userDataSource = new RemoteUserDataSource();
        // getContext is available here because onAttach has already run.
        localDataSource = new LocalUserDataSource(getContext());
        activity = (ToastActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // The returned Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);

        // The watcher needs the bound views, so it is set up only after binding.
        setupTextWatchers();
        return view;
    }

    @OnClick(R.id.forgotPassword)
    public void onForgotPassword() {
        ResetPassword.start(getActivity());
    }

    private void setupTextWatchers() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after each edit in either field. The button only changes colour and stays
                // clickable; onLoginPressed does its own checks.
                if (isInputValid()) {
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
    }

    private boolean isInputValid() {
        return isPhoneValid() && isPasswordValid();
    }

    private boolean isPasswordValid() {
        String password = passwordInput.getText().toString();
        // Needs six characters or more, counted before trimming: "12345" fails and "123456"
        // passes.
        return !StringUtils.isEmpty(password) && password.length() >= 6;
    }

    private boolean isPhoneValid() {
        String phoneNumber = phoneInput.getText().toString();
        // The text is not trimmed here, so a phone field holding only spaces counts as valid until
        // onLoginPressed trims it.
        return !StringUtils.isEmpty(phoneNumber);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the view fields and click listeners that the binding set.
        unbinder.unbind();
    }

    @OnClick(R.id.image_view_watch_password)
    public void onWatchPasswordClick() {
        // The text is read before the input type changes, so the cursor can be put back at its end
        // afterwards.
        String content = passwordInput.getText().toString();
        if (passwordVisible) {
            passwordVisible = false;
            // Hidden uses the text class with the password variation. Visible uses the text class
            // with the visible-password variation.
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            watchPassword.setBackgroundResource(R.mipmap.icon_watch_password);
        } else {
            passwordVisible = true;
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            watchPassword.setBackgroundResource(R.mipmap.icon_watch_password_close);
        }
        passwordInput.setSelection(content.length());
    }

    @OnClick(R.id.button_login)
    public void onLoginPressed() {
        // The phone number and the password are trimmed before checking and sending, as the
        // password was when it was set.
        String phoneNumber = phoneInput.getText().toString().trim();
        // The phone is checked before the password, so only the first empty field gets a warning.
        if (StringUtils.isEmpty(phoneNumber)) {
            activity.showWarning("请输入您的手机号");
        } else {
            String password = passwordInput.getText().toString().trim();
            if (StringUtils.isEmpty(password)) {
                activity.showWarning("请输入密码");
            } else {
                login(phoneNumber, password);
            }
        }
    }

    private void login(String phoneNumber, String password) {
        // The password goes through EncryptUtil.encrypt before it is sent. The phone number is
        // sent as typed, after trimming.
        userDataSource.login(phoneNumber, EncryptUtil.encrypt(password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Exception {
                        CSApplication application = CSApplication.getInstance();
                        // The first category is marked checked before the list is stored.
                        user.getStoryCategory().get(0).setChecked(true);
                        application.setCategories(user.getStoryCategory());
                    }
                })
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Exception {
                        // The host is cast to LoginActivity here, so the success toast and close
                        // work only under that activity.
                        LoginActivity activity = (LoginActivity) getActivity();
                        activity.showSuccess("欢迎回来~");
                        activity.onBackPressed();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // An error shows the throwable's text and keeps the screen open.
                        activity.showError(throwable.toString());
                    }
                });
    }

    @OnClick(R.id.button_to_register)
    public void onRegisterPressed() {
        if (listener != null) {
            // The raw, untrimmed text is passed on, so the register view gets exactly what was
            // typed.
            String phoneNumber = phoneInput.getText().toString();
            String password = passwordInput.getText().toString();
            listener.showRegister(phoneNumber, password);
        }
    }

    /**
     * Implemented by the host activity and called when the register button is pressed.
     */
    interface OnRegisterButtonClickListener {
        void showRegister(String phoneNumber, String password);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time with a RuntimeException naming the context if the host does not
        // implement the listener.
        if (context instanceof OnRegisterButtonClickListener) {
            listener = (OnRegisterButtonClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnRegisterButtonClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropped on detach, so a later click reaches no host; onRegisterPressed checks for null
        // first.
        listener = null;
    }

}
