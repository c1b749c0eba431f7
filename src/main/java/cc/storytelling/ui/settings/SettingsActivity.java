/*
 * Settings screen that shows the user's auto-read speed on a three-stop seek bar, opens the
 * password and agreement screens, and logs out. onCreate reads the current user from
 * CSApplication, creates the local and remote user data sources, and positions the bar from the
 * stored speed. setupSeekBar then snaps each finished drag to a stop and hands the speed to
 * saveReadingSpeed, which sends it remotely only when it differs from the last saved speed. Logout
 * clears the local user, fetches user info to refresh the application's story categories, and then
 * closes the screen.
 */
package cc.storytelling.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.api.UserApi;
import cc.storytelling.data.exception.UserOperationException;
import cc.storytelling.data.model.Category;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.local.LocalUserDataSource;
import cc.storytelling.data.source.remote.RemoteUserDataSource;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.ui.user.edit.ChangePassword;
import cc.storytelling.ui.webview.WebViewActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SettingsActivity extends ToastActivity {

    @BindView(R.id.readingSpeedSeekBar)
    SeekBar readingSpeedSeekBar;
    @BindView(R.id.progress_bar_loading)
    ProgressBar progressBar;

    /**
     * Both data sources are assigned in onCreate; the click and seek-bar handlers assume they are
     * already set.
     */
    UserApi.UserSession localDataSource;
    UserApi.UserService remoteDataSource;

    User currentUser;
    /**
     * Last speed known to be saved (1, 2 or 3); saveReadingSpeed compares against it to skip
     * repeat requests and updates it only after a successful response.
     */
    int readingSpeed = 1;

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingsActivity.class);
        context.startActivity(starter);
    }

    @OnClick(R.id.change_password)
    void onChangePassword() {
        // Only a phone-bind flag of exactly 1 allows changing the password; any other value shows
        // a message asking the user to bind a phone first.
        if (1 == currentUser.getPhoneBind()) {
            ChangePassword.start(this);
        } else {
            showMessage("只有手机登录的用户才能修改密码哦，快去绑定吧~");
        }
    }

    @OnClick(R.id.payAgreement)
    void onPayAgreementClick() {
        WebViewActivity.start(this, "https://app.example/agreement/pay.html", "充值协议");
    }

    @OnClick(R.id.userAgreement)
    void onUserAgreementClick() {
        WebViewActivity.start(this, "https://app.example/agreement/user.html", "用户协议");
    }

    @OnClick(R.id.logout_button)
    void onLogoutClick() {
        showProgress();

        // The local user is cleared before the remote request is even built, so it is gone whether
        // or not the request succeeds.
        localDataSource.clearUser();
        remoteDataSource
                .loginAsGuest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Exception {
                        CSApplication application = CSApplication.getInstance();
                        // Mark the most recently used story category as checked
                        for (int i = 0; i < user.getStoryCategory().size(); i++) {
                            Category category = user.getStoryCategory().get(i);
                            if (user.getLatestStoryCategory() == Integer.parseInt(category.getCategoryID())) {
                                category.setChecked(true);
                                break;
                            }
                        }
                        // The application keeps the whole list, checked flag included, for other
                        // screens to read.
                        application.setCategories(user.getStoryCategory());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Exception {
                        // The activity is finished only here; on an error the screen stays open
                        // for another try.
                        showMessage("登出成功");
                        hideProgress();
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        hideProgress();
                        showError(throwable.toString());
                    }
                });
    }

    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        localDataSource = new LocalUserDataSource(this);
        remoteDataSource = new RemoteUserDataSource();
        currentUser = CSApplication.getInstance().getCurrentUser();

        // Maps the stored speed to a bar position: 1 to 0, 2 to 50, 3 to 100; any other value
        // matches no case and leaves the progress unchanged.
        readingSpeed = currentUser.getStoryAutoReadSpeed();
        switch (readingSpeed) {
            case 1:
                readingSpeedSeekBar.setProgress(0);
                break;
            case 2:
                readingSpeedSeekBar.setProgress(50);
                break;
            case 3:
                readingSpeedSeekBar.setProgress(100);
                break;
        }

        setupSeekBar();
    }

    private void setupSeekBar() {
        readingSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snap the bar to one of the three reading speeds
                int speed;
                // Both thresholds are exclusive: 81 snaps to 100 (speed 3), 19 snaps to 0 (speed
                // 1), and 20 through 80 snap to 50 (speed 2); a drop at 65, for example, becomes
                // 50 and speed 2.
                if (seekBar.getProgress() > 80) {
                    seekBar.setProgress(100);
                    speed = 3;
                } else if (seekBar.getProgress() < 20) {
                    seekBar.setProgress(0);
                    speed = 1;
                } else {
                    seekBar.setProgress(50);
                    speed = 2;
                }
                saveReadingSpeed(speed);
            }
        });
    }

    /**
     * Sets the speed on the in-memory user at once, then calls setReadSpeed only if it differs from
     * readingSpeed, so dragging back to the saved stop sends no request. A failed save puts the
     * user and the bar back at readingSpeed.
     */
    private void saveReadingSpeed(int speed) {
        currentUser.setStoryAutoReadSpeed(speed);
        if (speed != readingSpeed) {
            showProgress();
            remoteDataSource.setReadSpeed(speed)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response>() {
                        @Override
                        public void accept(@NonNull Response response) throws Exception {
                            // Success is a success field of exactly 1; any other value throws a
                            // UserOperationException carrying the server message out of this
                            // consumer, and readingSpeed stays at the old value.
                            if (response.getSuccess() == 1) {
                                hideProgress();
                                currentUser.setStoryAutoReadSpeed(speed);
                                readingSpeed = speed;
                            } else {
                                throw new UserOperationException(response.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            hideProgress();
                            currentUser.setStoryAutoReadSpeed(readingSpeed);
                            readingSpeedSeekBar.setProgress((readingSpeed - 1) * 50);
                            showError(throwable.getMessage());
                        }
                    });
        }
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }
}
