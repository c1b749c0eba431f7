/*
 * Runs the login screen, where one container holds either the phone-and-password LoginFragment or
 * a RegisterFragment, and three buttons start login through WeChat, QQ or Sina via UMShareAPI. A
 * platform click shows a spinner and calls getPlatformInfo with authListener. On success,
 * handleAuthResult copies the returned map into a Bundle and calls the matching loginWith method.
 * Each of those sends the platform identity to a RemoteUserDataSource register call on an IO
 * thread, stores the returned user and its story categories in CSApplication on the main thread,
 * and then closes the screen through onBackPressed. The phone number and password typed so far are
 * kept here while the fragments swap.
 */
package cc.storytelling.ui.user.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.api.UserApi;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.remote.RemoteUserDataSource;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.ui.webview.WebViewActivity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 登录界面活动
 */

public class LoginActivity extends ToastActivity implements LoginFragment.OnRegisterButtonClickListener, RegisterFragment.OnLoginClickListener {

    /**
     * Set in onCreate and used by the three click handlers, so those handlers must not run before
     * onCreate.
     */
    private UMShareAPI shareApi;
    /**
     * One callback shared by all three platforms. Only onComplete leads on to a server login;
     * error and cancel just show a toast, and onStart does nothing.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "Authorize succeed",
                    Toast.LENGTH_SHORT).show();
            // The platform value tells handleAuthResult which set of keys to read from data.
            LoginActivity.this.handleAuthResult(platform, data);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "Authorize fail",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "Authorize cancel",
                    Toast.LENGTH_SHORT).show();
        }
    };
    
    /**
     * The last values handed over by either fragment through showRegister or showLogin. They are
     * null until one of those is called.
     */
    private String phoneNumber;
    private String password;
    
    /**
     * Created in onCreate and reused each time the login view comes back. showLogin creates a new
     * one only if this is null.
     */
    LoginFragment loginFragment;
    /**
     * Null until the first showRegister. After that it is kept, so later switches show the same
     * instance instead of adding another.
     */
    RegisterFragment registerFragment;

    /**
     * The RemoteUserDataSource instance that the three loginWith methods call.
     */
    UserApi.UserService userDataSource;
    /**
     * Built on the first platform click and reused for later clicks.
     */
    ProgressDialog progressDialog;

    /**
     * Opens the screen sliding up from the bottom. onBackPressed plays the matching slide-down
     * when the screen closes.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
    }

    @OnClick(R.id.imgBtnWeixin)
    public void onWeChatClick() {
        showProgressDialog();
        // The Activity is passed so the SDK can launch the platform's authorization. The outcome
        // comes back through authListener.
        shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
    }

    @OnClick(R.id.imgBtnQQ)
    public void onQQClick() {
        showProgressDialog();
        shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
    }

    @OnClick(R.id.imgBtnSina)
    public void onSinaClick() {
        showProgressDialog();
        shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, authListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        shareApi = UMShareAPI.get(this);
        userDataSource = new RemoteUserDataSource();

        loginFragment = new LoginFragment();
        // When the screen is opened through start, the intent carries no extras, so the fragment's
        // arguments are null.
        loginFragment.setArguments(getIntent().getExtras());
        FragmentManager fm = getSupportFragmentManager();
        // Only the login view is added here. The register view is added on demand by showRegister.
        fm.beginTransaction().add(R.id.fragment_container, loginFragment).commit();
    }

    @OnClick(R.id.userAgreement)
    public void onUserAgreementClick() {
        WebViewActivity.start(this, "https://www.app.example/agreement/user.html", "用户使用协议");
    }

    /**
     * Bound to the back button as well as the system back key. The login success handlers also
     * call it to close the screen.
     */
    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        finish();
        // Must follow finish so the exit uses the slide-down animation instead of the default one.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
    }

    /**
     * Called by LoginFragment's register button with its raw text. The values are stored for
     * getPhoneNumber and getPassword, and the login view is hidden. The register fragment is then
     * shown if it was added before, or added to the container the first time. Hiding instead of
     * removing keeps each fragment's views and typed text.
     */
    @Override
    public void showRegister(String phoneNumber, String password) {
        this.phoneNumber = phoneNumber;
        this.password = password;

        FragmentManager fm = getSupportFragmentManager();
        if (registerFragment == null) {
            registerFragment = new RegisterFragment();
        }
        fm.beginTransaction().hide(loginFragment).commit();
        if (registerFragment.isAdded()) {
            fm.beginTransaction().show(registerFragment).commit();
        } else {
            fm.beginTransaction().add(R.id.fragment_container, registerFragment).commit();
        }
    }

    /**
     * The way back from showRegister: it stores the values, hides the register view, and shows or
     * adds the login fragment. registerFragment is set only after showRegister has run.
     */
    @Override
    public void showLogin(String phoneNumber, String password) {
        this.phoneNumber = phoneNumber;
        this.password = password;

        FragmentManager fm = getSupportFragmentManager();
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
        }
        fm.beginTransaction().hide(registerFragment).commit();
        if (loginFragment.isAdded()) {
            fm.beginTransaction().show(loginFragment).commit();
        } else {
            fm.beginTransaction().add(R.id.fragment_container, loginFragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to UMShareAPI, so the SDK sees the results of the
        // authorization it started from the click handlers.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns whatever showRegister or showLogin stored last, or null before either has run.
     */
    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * Sina identifies the user by uid, which goes to registerWeibo where the other platforms
     * pass an open id. The Bundle keys are the ones written by handleAuthResult.
     */
    private void loginWithSina(Bundle data) {
        String uId = data.getString("uid");
        String screen_name = data.getString("screen_name");
        String headImgUrl = data.getString("headimg");
        String token = data.getString("token");
        String expires = data.getString("expires_date");

        // subscribeOn runs the network call on an IO thread. observeOn moves the side effects and
        // callbacks to the main thread, where the toasts and finish run.
        userDataSource.registerWeibo(uId, token, expires, screen_name, headImgUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Exception {
                        // Stores the user and marks the first story category checked before the
                        // subscriber sees it; an empty list is stored unchanged. For example,
                        // categories [A, B] become [A checked, B].
                        CSApplication app = CSApplication.getInstance();
                        app.setCurrentUser(user);
                        if (!user.getStoryCategory().isEmpty()) {
                            user.getStoryCategory().get(0).setChecked(true);
                        }
                        app.setCategories(user.getStoryCategory());
                    }
                })
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Exception {
                        showSuccess("欢迎回来~");
                        // Closes the login screen with the slide-down exit.
                        LoginActivity.this.onBackPressed();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // An error shows the throwable's text and leaves the screen open.
                        showError(throwable.toString());
                    }
                });
    }

    /**
     * WeChat sends both openid and unionid to registerWx. The other fields follow loginWithSina.
     */
    private void loginWithWeChat(Bundle data) {
        String openId = data.getString("openid");
        String unionId = data.getString("unionid");
        String screen_name = data.getString("screen_name");
        String headImgUrl = data.getString("headimg");
        String token = data.getString("token");
        String expires = data.getString("expires_date");

        // Uses the same threading, storing and closing steps as loginWithSina, with openid and
        // unionid as the identity.
        userDataSource.registerWx(openId, unionId, token, expires, screen_name, headImgUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Exception {
                        CSApplication app = CSApplication.getInstance();
                        app.setCurrentUser(user);
                        if (!user.getStoryCategory().isEmpty()) {
                            user.getStoryCategory().get(0).setChecked(true);
                        }
                        app.setCategories(user.getStoryCategory());
                    }
                })
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Exception {
                        showSuccess("欢迎回来~");
                        LoginActivity.this.onBackPressed();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        showError(throwable.toString());
                    }
                });
    }

    /**
     * QQ sends only openid, to registerQq.
     */
    private void loginWithQQ(Bundle data) {
        String openId = data.getString("openid");
        String screen_name = data.getString("screen_name");
        String headImgUrl = data.getString("headimg");
        String token = data.getString("token");
        String expires = data.getString("expires_date");

        // Uses the same threading, storing and closing steps as loginWithSina, with openid as the
        // identity.
        userDataSource.registerQq(openId, token, expires, screen_name, headImgUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Exception {
                        CSApplication app = CSApplication.getInstance();
                        app.setCurrentUser(user);
                        if (!user.getStoryCategory().isEmpty()) {
                            user.getStoryCategory().get(0).setChecked(true);
                        }
                        app.setCategories(user.getStoryCategory());
                    }
                })
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Exception {
                        showSuccess("欢迎回来~");
                        LoginActivity.this.onBackPressed();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        showError(throwable.toString());
                    }
                });
    }
    
    /**
     * Renames the SDK's keys to the ones the loginWith methods read: profile_image_url becomes
     * headimg, access_token becomes token, and expires_in becomes expires_date. A platform other
     * than these three matches no branch, so nothing further happens.
     */
    private void handleAuthResult(SHARE_MEDIA platform, Map<String, String> result) {
        if(platform == SHARE_MEDIA.SINA) {
            Bundle bundle = new Bundle();
            bundle.putString("uid", result.get("uid"));
            bundle.putString("screen_name", result.get("screen_name"));
            bundle.putString("headimg", result.get("profile_image_url"));
            bundle.putString("token", result.get("access_token"));
            bundle.putString("expires_date", result.get("expires_in"));
            bundle.putInt("type", 48);
            loginWithSina(bundle);
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            Bundle bundle = new Bundle();
            bundle.putString("openid", result.get("openid"));
            // WeChat also keeps unionid, which loginWithWeChat forwards alongside openid.
            bundle.putString("unionid", result.get("unionid"));
            bundle.putString("screen_name", result.get("screen_name"));
            bundle.putString("headimg", result.get("profile_image_url"));
            bundle.putString("token", result.get("access_token"));
            bundle.putString("expires_date", result.get("expires_in"));
            loginWithWeChat(bundle);
        } else if (platform == SHARE_MEDIA.QQ) {
            Bundle bundle = new Bundle();
            bundle.putString("openid", result.get("openid"));
            bundle.putString("screen_name", result.get("screen_name"));
            bundle.putString("headimg", result.get("profile_image_url"));
            bundle.putString("token", result.get("access_token"));
            bundle.putString("expires_date", result.get("expires_in"));
            loginWithQQ(bundle);
        }
    }

    /**
     * The dialog can be cancelled by back or by a touch outside it, so the user can leave without
     * waiting for the platform.
     */
    private void showProgressDialog() {
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setMessage("正在开始第三方应用授权...");
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // The checks make this a no-op before the first platform click or when the dialog is
        // already closed.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The spinner is closed whenever the screen pauses, for example while another app is
        // brought to the front for authorization.
        dismissProgressDialog();
    }
}
