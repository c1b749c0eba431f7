/*
 * Runs the welcome screen: after a permission step it resolves a user, logs them in, then animates
 * into the main screen. onCreate binds views with ButterKnife, creates the local and remote user
 * sources and calls checkPermissions. Below Android 6.0 that goes straight to loadCurrentUser;
 * otherwise it requests permissions, first showing an explanation dialog if any is missing. Both
 * the grant and the deny callbacks continue to loadCurrentUser. Its RxJava chain works on an io
 * thread, then shows the avatar and plays the slogan animation on the main thread, which schedules
 * MainActivity through the shared Handler.
 */
package cc.storytelling.ui.welcome;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.api.UserApi;
import cc.storytelling.data.model.Category;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.local.LocalUserDataSource;
import cc.storytelling.data.source.remote.RemoteUserDataSource;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.ui.dialog.RequestPermissionDialog;
import cc.storytelling.ui.main.MainActivity;
import cc.storytelling.util.permission.PermissionHelper;
import cc.storytelling.permission.annotation.OnPermissionDenied;
import cc.storytelling.permission.annotation.OnPermissionGranted;


import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class WelcomeActivity extends ToastActivity {

    /**
     * This must stay a compile-time constant, because the request and the annotations that select
     * the grant and deny handlers both use it.
     */
    private final int permissionRequestCode = 1;

    private UserApi.UserSession localDataSource;
    private UserApi.UserService remoteDataSource;
    /**
     * Created during construction on the main thread, so delayed runnables run there; onDestroy
     * clears it.
     */
    private final Handler handler = new Handler();
    @BindView(R.id.image_view_user_avatar)
    ImageView avatar;
    @BindView(R.id.welcome_zone)
    RelativeLayout welcomeZone;
    @BindView(R.id.vertical_slogan)
    ImageView verticalSlogan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        initDataSources();
        checkPermissions();
    }

    private void initDataSources() {
        localDataSource = new LocalUserDataSource(this);
        remoteDataSource = new RemoteUserDataSource();
    }

    /*权限检查*/
    private void checkPermissions() {
        /*安卓6.0以前*/
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadCurrentUser();
        } else {/*安卓6.0以上*/
            boolean checkCamera = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED;
            boolean readable = ContextCompat
                    .checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            boolean writeable = ContextCompat
                    .checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            // When camera and both storage permissions are already held, the request runs at once
            // without the dialog; if any is missing, the dialog is shown and the request waits
            // until it is dismissed.
            if (checkCamera && readable && writeable) {
                requestPermissions();
            } else {
                RequestPermissionDialog permissionDialog = new RequestPermissionDialog(
                        this, R.style.MyDialogStyle);
                permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        requestPermissions();
                    }
                });
                permissionDialog.show();
            }

        }
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // The request also includes READ_PHONE_STATE, which the check above does not test.
        PermissionHelper.with(this).requestCode(permissionRequestCode)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE).request();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Hands the system's result, together with this activity, to PermissionHelper; the
        // annotated methods below carry the same request code.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    /**
     * 同意授权
     */
    @OnPermissionGranted(requestCode = permissionRequestCode)
    public void onPermissionGranted() {
        loadCurrentUser();
    }

    /**
     * 拒绝授权
     */
    @OnPermissionDenied(requestCode = permissionRequestCode)
    public void onPermissionDenied() {
        // Denial does not block startup: the flow continues exactly as it does on grant.
        loadCurrentUser();
    }

    /*网络数据*/
    private void loadCurrentUser() {
        // A stored local user is tried first; only NoCurrentUserExistException switches to a
        // remote guest login, and any other error skips straight to the error consumer.
        disposables.add(localDataSource.getCurrentUser()//从本地获取当前用户
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends User>>() {
                    @Override
                    public ObservableSource<? extends User> apply(@NonNull Throwable throwable) throws Exception {
                        if (throwable instanceof LocalUserDataSource.NoCurrentUserExistException) {
                            return remoteDataSource.loginAsGuest();//本地没有用户时从网络获取
                        } else {
                            return Observable.error(throwable);//其他错误直接抛出
                        }
                    }
                })
                .flatMap(new Function<User, ObservableSource<? extends User>>() {
                    @Override
                    public ObservableSource<? extends User> apply(@NonNull User user) throws Exception {
                        Log.e("user_from_local", String.valueOf(user.getUserId()));
                        // Both a stored user and a freshly created guest are logged in again with
                        // their id and password, so later steps always receive the user returned
                        // by the remote login.
                        return remoteDataSource.login(user.getUserId(), user.getPassword());//用账号和密码自动登录
                    }
                })
                .doOnNext(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Exception {
                        //再次登录成功
                        //缓存帖子分类，并标记用户最近选择的分类
                        CSApplication application = CSApplication
                                .getInstance();
                        // Marks at most the first category whose numeric ID equals the user's
                        // latest category, e.g. latest 3 with IDs "1","3","5" checks the second
                        // and stops; a non-numeric ID makes parseInt throw, and the error consumer
                        // reports it.
                        for (int i = 0; i < user.getStoryCategory().size(); i++) {
                            Category category = user
                                    .getStoryCategory()
                                    .get(i);
                            if (user.getLatestStoryCategory()==Integer.parseInt(category.getCategoryID())) {
                                category.setChecked(true);
                                break;
                            }

                        }
                        // The category list is cached on the application object with that mark,
                        // still on the io thread.
                        application.setCategories(user
                                .getStoryCategory());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<User>() {
                    // Because of observeOn, this runs on the main thread, as Glide's view target
                    // and the animation require; the earlier steps run on an io thread.
                    @Override
                    public void accept(@NonNull User user) throws Exception {
                        //头像处理
                        Glide.with(WelcomeActivity.this)
                                .load(user.getAvatarUrl())
                                .bitmapTransform(new
                                        jp.wasabeef.glide.transformations
                                                .CropCircleTransformation(
                                                WelcomeActivity.this)
                                )
                                .into(avatar);
                        /*欢迎页面动画*/
                        playSloganAnimation();
                    }
                },new Consumer<Throwable>(){

                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any failure in the local, guest, login or category step ends here and is
                        // shown as an error; the animation and navigation then never start.
                        Log.d("error",throwable.toString());
                        throwable.printStackTrace();
                        showError(throwable.toString());
                    }
                }));

    }

    /*播放欢迎页的标语*/
    private void playSloganAnimation() {
        // The slogan fade-out begins after a 1000 ms offset; only when it ends does the welcome
        // zone fade in and navigateToMain get scheduled.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out_long);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation alphaAnimation = AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.fade_in);
                welcomeZone.setAnimation(alphaAnimation);
                alphaAnimation.start();
                welcomeZone.setVisibility(View.VISIBLE);
                navigateToMain();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        verticalSlogan.setAnimation(animation);
        animation.setStartOffset(1000);
        animation.start();
        verticalSlogan.setVisibility(View.GONE);
    }
    public void navigateToMain(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                MainActivity.start(WelcomeActivity.this);
            }
        };
        // MainActivity opens 2000 ms after the slogan ends, and MainActivity.start finishes this
        // activity; leaving before then cancels it in onDestroy.
        handler.postDelayed(runnable,2000);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable and message on this handler, including the
        // delayed MainActivity start.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
