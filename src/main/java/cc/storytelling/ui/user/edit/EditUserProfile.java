/*
 * Lets the signed-in user edit nickname, gender and signature, replace the avatar, and bind or
 * unbind QQ, WeChat and Weibo accounts. Each change is sent through userDataSource on an io
 * thread, and its reply is handled on the main thread. The shared user object is taken from
 * CSApplication on each resume, changed in place only after a reply with success 1, and handed
 * back to the application in finish(). Avatar changes run pick, then crop, then upload, chained
 * through onActivityResult by two request codes. Third-party binds run getPlatformInfo, then
 * authListener, then a bind request, with the progress bar shown before each request and hidden by
 * its reply and error handlers.
 */
package cc.storytelling.ui.user.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.share.ShareUtils;
import cc.storytelling.util.FileUtils;
import cc.storytelling.util.ImageHelper;
import cc.storytelling.util.StringUtils;
import cc.storytelling.data.api.UserApi;
import cc.storytelling.data.exception.UserOperationException;
import cc.storytelling.data.model.DataUtil;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.remote.RemoteUserDataSource;
import cc.storytelling.ui.base.ToastActivity;

import com.bumptech.glide.Glide;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置个人信息页
 */
public class EditUserProfile extends ToastActivity {

    /**
     * Profile being edited, taken from CSApplication.getCurrentUser(). It stays null until the
     * first onResume, and refreshViews uses that null to tell the first fill from later ones.
     * Handlers change it only after a successful reply, so it lags behind the form until a save
     * succeeds.
     */
    User user;

    /**
     * When false, back presses only show a message. It is set from the "go_back_flag" extra in
     * onCreate and defaults to true when the extra is absent.
     */
    private boolean canGoBack = true;

    /**
     * Request codes that tell the gallery pick from the crop in onActivityResult. The crop code is
     * passed to ImageHelper.cropImage when a pick returns.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CROP_IMAGE = 2;
    /**
     * Remote service used for every profile, avatar and binding request. It is created in
     * onCreate, so no click or result handler may run before that.
     */
    private UserApi.UserService userDataSource;

    /**
     * Form values waiting to be saved. pendingGender is changed only by the three selectors and by
     * the first refreshViews, and it is the only source of the gender sent. Nickname and signature
     * are re-read from the text boxes when save is tapped.
     */
    private String pendingNickname;
    private int pendingGender = 0;
    private String pendingSignature;
    /**
     * Uri returned by ImageHelper.cropImage after a pick. The crop branch loads and uploads from
     * it, so a crop result must follow a pick that set it.
     */
    private Uri avatarUri;

    private UMShareAPI shareApi;

    @BindView(R.id.image_view_avatar)
    ImageView avatar;
    @BindView(R.id.edit_text_view_nickname)
    EditText nickname;
    @BindView(R.id.select_indicator_male)
    ImageView selectIndicatorMale;
    @BindView(R.id.select_indicator_female)
    ImageView selectIndicatorFemale;
    @BindView(R.id.select_indicator_secret)
    ImageView selectIndicatorSecret;
    @BindView(R.id.text_view_phone)
    TextView phone;
    @BindView(R.id.text_view_self_signature)
    EditText signature;

    /**
     * Each platform row has an icon, a label and a checkbox, all redrawn together by its
     * update...BindView method. The checkbox only mirrors the bound state and is not read back by
     * this class.
     */
    @BindView(R.id.image_view_qq)
    ImageView qqBindIndicator;
    @BindView(R.id.text_view_qq_nickname)
    TextView qqNickname;
    @BindView(R.id.checkbox_qq)
    CheckBox checkBoxQQ;

    @BindView(R.id.image_view_wechat)
    ImageView weChatBindIndicator;
    @BindView(R.id.text_view_wechat_nickname)
    TextView weChatNickname;
    @BindView(R.id.checkbox_wechat)
    CheckBox checkBoxWeChat;

    @BindView(R.id.image_view_weibo)
    ImageView weiboBindIndicator;
    @BindView(R.id.text_view_weibo_nickname)
    TextView weiboNickname;
    @BindView(R.id.checkbox_weibo)
    CheckBox checkBoxWeibo;

    @BindView(R.id.progress_bar_loading)
    ProgressBar progressBar;

    @BindView(R.id.backBtn)
    Button backBtn;

    /**
     * Opens the editor, passing canGoBack as the "go_back_flag" extra. With
     * shouldFinishOldActivity the caller is finished right after startActivity. With canGoBack
     * false, the way out of the new screen shown here is a successful save, which calls finish().
     */
    public static void start(Activity srcActivity, boolean shouldFinishOldActivity, boolean canGoBack){
        Intent intent = new Intent(srcActivity, EditUserProfile.class);
        intent.putExtra("go_back_flag", canGoBack);
        srcActivity.startActivity(intent);

        if(shouldFinishOldActivity){
            srcActivity.finish();
        }
    }

    /**
     * 保存所属信息
     */
    @OnClick(R.id.text_view_save)
    public void onSaveClick(){
        //清除光标
        clearInputFocus();
        //发送请求先，再改变正在编辑的数据
        showLoading();
        // The text boxes are read into the pending fields at the moment of the tap. Gender comes
        // from the last selector tapped, not from any view.
        pendingNickname = nickname.getText().toString();
        pendingSignature = signature.getText().toString();

        // An empty nickname never reaches the server. Only the error message is shown, and the
        // loading bar turned on above is hidden again.
        if(!StringUtils.isEmpty(pendingNickname)) {
            // The user object is changed only after the server reports success (getSuccess() ==
            // 1). A failed or rejected save leaves user unchanged and the form as typed.
            userDataSource.saveProfile(pendingNickname, pendingGender, pendingSignature).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Response>() {
                @Override
                public void accept(@NonNull Response response) throws Exception {
                    // doOnNext sits after observeOn, so this runs on the main thread just before
                    // the subscriber below, and user is only ever touched from the main thread.
                    if (response.getSuccess() == 1) {
                        user.setNickname(pendingNickname);
                        user.setGender(pendingGender);
                        user.setSelfSignature(pendingSignature);
                    }
                }
            }).subscribe(new Consumer<Response>() {
                @Override
                public void accept(@NonNull Response response) throws Exception {
                    // Success hides the bar, shows the server message and closes the screen
                    // through finish(), which pushes the updated user to the application. Any
                    // other success value keeps the screen open and shows the server message.
                    if (response.getSuccess() == 1) {
                        hideLoading();
                        showSuccess(response.getMessage());
                        // refreshViews() redraws the rest of the screen from user; the form
                        // already shows the saved values.
                        refreshViews();
                        finish();
                    } else {
                        hideLoading();
                        showError(response.getMessage());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    // Network and parse failures land here. The text shown is
                    // throwable.toString(), which is the class name followed by the message.
                    hideLoading();
                    showError(throwable.toString());
                }
            });
        }else{
            hideLoading();
            // The pending fields now hold the empty text, but user is untouched.
            showError("\u8bf7\u8bbe\u7f6e\u6635\u79f0\uff0c\u6700\u591a\u4e03\u4e2a\u4e2d\u6587\u621614\u4e2a\u5b57\u6bcd");
        }

    }

    /**
     * Every close through finish() stores user in the application. That includes avatar and
     * binding changes already accepted by the server, even if the profile save was never tapped.
     */
    @Override
    public void finish() {
        //退出之前保存个人信息
        CSApplication.getInstance().setCurrentUser(user);
        super.finish();
    }

    /**
     * One progress bar is shared by all requests, so when requests overlap it is hidden by
     * whichever finishes first.
     */
    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 更换头像
     */
    @OnClick(R.id.image_view_avatar)
    public void onAvatarClick(){
        // The result returns to onActivityResult under REQUEST_PICK_IMAGE, which chains into the
        // crop.
        ImageHelper.pickImage(this, REQUEST_PICK_IMAGE);
    }

    /**
     * 选择男
     */
    @OnClick(R.id.select_male)
    public void onSelectMaleSelected(){
        // Gender codes used here and in refreshViews are 1 for this selector, 2 for female and 0
        // for secret, and refreshViews draws any other stored value as secret. Selecting only
        // changes pendingGender and the indicators; nothing is sent until save.
        pendingGender = 1;
        showMaleSelected();
        clearInputFocus();
    }

    /**
     * 选择女
     */
    @OnClick(R.id.select_female)
    public void onSelectFemaleSelected(){
        pendingGender = 2;
        showFemaleSelected();
        clearInputFocus();
    }

    /**
     * 选择保密
     */
    @OnClick(R.id.select_secret)
    public void onSelectSecretSelected(){
        pendingGender = 0;
        showSecretSelected();
        clearInputFocus();
    }

    /**
     * 点击进入修改手机页
     */
    @OnClick(R.id.text_view_phone)
    public void onPhoneClick(){
        clearInputFocus();
        // The phone editor may change the current user. When this screen returns, onResume's
        // refreshViews redraws the phone row from it.
        EditPhoneNumber.start(EditUserProfile.this);
    }

    @OnClick(R.id.bindQQ)
    public void onBindQQClick(){
        clearInputFocus();
        // A bind flag of 0 starts platform sign-in and keeps the bar up until authListener or the
        // bind request ends. Any other value unbinds at once without asking.
        if(user.getQqBind() == 0) {
            showLoading();
            shareApi.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
        }else{
            unbindQq();
        }
    }

    /**
     * Dropping focus from nickname fires the listener set in refreshViews, which hides the soft
     * keyboard. The signature box has no such listener.
     */
    private void clearInputFocus(){
        nickname.clearFocus();
        signature.clearFocus();
    }

    @OnClick(R.id.bindWeChat)
    public void onBindWeChatClick(){
        clearInputFocus();
        // Same flow as the QQ row, using the WeChat flag and platform.
        if(user.getWeChatBind() == 0) {
            showLoading();
            shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
        }else{
            unbindWeChat();
        }
    }

    @OnClick(R.id.bindWeibo)
    public void onBindWeiboClick(){
        clearInputFocus();
        // Same flow as the QQ row, using the Weibo flag and the SINA platform.
        if(user.getWeiboBind() == 0) {
            showLoading();
            shareApi.getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
        }else{
            unbindWeibo();
        }
    }

    /**
     * The on-screen back button goes through onBackPressed, so the canGoBack rule applies to it as
     * well as to the system back key.
     */
    @OnClick(R.id.backBtn)
    public void onBackButtonPressed(){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With canGoBack false the press is swallowed and the screen stays open.
        if (canGoBack) {
            super.onBackPressed();
        }else{
            showMessage("\u8bf7\u5b8c\u5584\u4e00\u4e0b\u60a8\u7684\u8d44\u6599\u5e76\u4fdd\u5b58");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_profile);
        // View binding must run here, before refreshViews in onResume touches the views. shareApi
        // and userDataSource must likewise exist before any click handler fires.
        ButterKnife.bind(this);
        shareApi = UMShareAPI.get(this);
        canGoBack = getIntent().getBooleanExtra("go_back_flag", true);
        userDataSource = new RemoteUserDataSource();
    }

    /**
     * 除了处理上传头像以外还处理第三方登录授权
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the share SDK first, so a platform sign-in started by
        // getPlatformInfo can report to authListener. The switch below then handles only the two
        // image codes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_PICK_IMAGE:
                // Any result other than cancel starts the crop of the picked image. The Uri
                // returned by cropImage is kept in avatarUri for the crop branch.
                if (resultCode != RESULT_CANCELED) {
                    avatarUri = ImageHelper.cropImage(data.getData(), this, REQUEST_CROP_IMAGE, avatarUri);
                }
                break;
            case REQUEST_CROP_IMAGE:
                //如果resultCode为0，说明截取被用户取消了
                if (resultCode != RESULT_CANCELED) {
                    // The cropped image is shown at once as a circle from the local Uri, whatever
                    // the upload outcome.
                    Glide.with(this).load(avatarUri.toString()).bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(this)).into(avatar);

                    final String avatarFilePath = FileUtils.getPath(this, avatarUri);
                    // The upload runs only when FileUtils resolves a file path. With an empty path
                    // the local preview stays and nothing is sent.
                    if(!StringUtils.isEmpty(avatarFilePath)){
                        Toast.makeText(this, "\u6b63\u5728\u4e0a\u4f20\u5934\u50cf", Toast.LENGTH_SHORT).show();
                        showLoading();
                        File avatarFileToUpload = new File(avatarFilePath);
                        userDataSource.uploadAvatar(avatarFileToUpload).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Response>() {
                            @Override
                            public void accept(@NonNull Response response) throws Exception {
                                // A success value other than 1 becomes an exception, which RxJava
                                // routes to the error handler below and skips the success toast.
                                // It then shows as "java.lang.Exception: " followed by the server
                                // message.
                                if(response.getSuccess() != 1){
                                    throw new Exception(response.getMessage());
                                }
                                //解析回传数据，上传头像后服务器回传一个新头像的Url
                                String responseDataInString = DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString());
                                JSONObject newAvatarObject = new JSONObject(responseDataInString);
                                // The reply data is decrypted and parsed as JSON. The new URL is
                                // stored in user only when the head_pic_url key is present;
                                // otherwise user keeps the old URL.
                                if(newAvatarObject.has("head_pic_url")){
                                    String avatarUrl = newAvatarObject.getString("head_pic_url");
                                    user.setAvatarUrl(avatarUrl);
                                }
                            }
                        }).subscribe(new Consumer<Response>() {
                            @Override
                            public void accept(@NonNull Response response) throws Exception {
                                hideLoading();
                                // The avatar is reloaded from user, so a reply without
                                // head_pic_url puts the previous avatar back in place of the local
                                // preview.
                                Glide.with(EditUserProfile.this).load(user.getAvatarUrl()).bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(EditUserProfile.this)).into(avatar);
                                showSuccess(response.getMessage());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                hideLoading();
                                showError(throwable.toString());
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * 确保用户在编辑用户信息页面其他页面编辑信息后此页的信息也得以同步
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshViews();
    }

    private void refreshViews(){
        // Decided before user is overwritten below, while it is still null on the first refresh.
        boolean firstFill = user == null;
        // user is reloaded from the application on each resume, so a user replaced by another
        // screen (such as the phone editor) is shown and later saved instead of the old object.
        user = CSApplication.getInstance().getCurrentUser();

        // The form (nickname, gender, signature) is filled from user on the first resume only, so
        // what was typed or chosen but not saved survives the picker, the crop, a sign-in app or
        // the phone editor.
        if (firstFill) {
            pendingNickname = user.getNickname();
            pendingGender = user.getGender();
            pendingSignature = user.getSelfSignature();
        }

        // The avatar, phone and binding rows, which are not typed into here, are redrawn from user
        // on every refresh.
        Glide.with(this).load(user.getAvatarUrl()).bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(this)).into(avatar);
        if (firstFill) {
            nickname.setText(user.getNickname());
        }
        // The indicators follow pendingGender, not user, so an unsaved choice survives a resume.
        // After the first fill the two agree.
        switch (pendingGender){
            case 1:
                showMaleSelected();
                break;
            case 2:
                showFemaleSelected();
                break;
            default:
                showSecretSelected();
                break;
        }

        // A bound phone shows its number in blue; otherwise the row shows a bind prompt from
        // resources in red.
        if(user.isPhoneAlreadyBind()){
            phone.setText(user.getPhoneNumber());
            phone.setTextColor(getResources().getColor(R.color.blue_2DA0E6));
        }else{
            phone.setText(getResources().getString(R.string.bind_phone));
            phone.setTextColor(getResources().getColor(R.color.red_b42b25));
        }

        if (firstFill) {
            signature.setText(user.getSelfSignature());
        }

        updateQqBindView();
        updateWeChatBindView();
        updateWeiboBindView();

        // A view keeps only one focus listener, so installing it on each refresh replaces the
        // previous one rather than adding more.
        nickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    //昵称框失焦后收起软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * A bound row shows the colored icon, the platform nickname in white and a checked box. An
     * unbound row shows the white icon, the platform name from resources in gray and an empty box.
     * The WeChat and Weibo methods below follow the same pattern and must stay in step with it.
     */
    private void updateQqBindView() {
        if(user.isQQAlreadyBind()){
            qqBindIndicator.setBackgroundResource(R.mipmap.icon_qq_color);
            qqNickname.setText(user.getQqNickname());
            qqNickname.setTextColor(getResources().getColor(R.color.white));
            checkBoxQQ.setChecked(true);
        }else{
            qqBindIndicator.setBackgroundResource(R.mipmap.icon_qq_white);
            qqNickname.setText(getResources().getString(R.string.tencent_qq));
            qqNickname.setTextColor(getResources().getColor(R.color.gray_8E8D8D));
            checkBoxQQ.setChecked(false);
        }
    }

    private void updateWeiboBindView() {
        if(user.isWeiboAlreadyBind()){
            weiboBindIndicator.setBackgroundResource(R.mipmap.icon_weibo_color);
            weiboNickname.setText(user.getWeiboNickname());
            weiboNickname.setTextColor(getResources().getColor(R.color.white));
            checkBoxWeibo.setChecked(true);
        }else{
            weiboBindIndicator.setBackgroundResource(R.mipmap.icon_weibo_white);
            weiboNickname.setText(getResources().getString(R.string.sina_weibo));
            weiboNickname.setTextColor(getResources().getColor(R.color.gray_8E8D8D));
            checkBoxWeibo.setChecked(false);
        }
    }

    private void updateWeChatBindView() {
        if(user.isWeChatAlreadyBind()){
            weChatBindIndicator.setBackgroundResource(R.mipmap.icon_wechat_color);
            weChatNickname.setText(user.getWeChatNickname());
            weChatNickname.setTextColor(getResources().getColor(R.color.white));
            checkBoxWeChat.setChecked(true);
        }else{
            weChatBindIndicator.setBackgroundResource(R.mipmap.icon_wechat_white);
            weChatNickname.setText(getResources().getString(R.string.wechat));
            weChatNickname.setTextColor(getResources().getColor(R.color.gray_8E8D8D));
            checkBoxWeChat.setChecked(false);
        }
    }

    /**
     * Exactly one of the three indicators gets the solid blue shape and the other two the gray
     * one; the sibling methods differ only in which one is blue.
     */
    private void showMaleSelected(){
        selectIndicatorMale.setBackgroundResource(R.drawable.shape_circle_solid_blue_2da0e6);
        selectIndicatorFemale.setBackgroundResource(R.drawable.shape_circle_gray_8e8d8d);
        selectIndicatorSecret.setBackgroundResource(R.drawable.shape_circle_gray_8e8d8d);
    }

    private void showFemaleSelected(){
        selectIndicatorMale.setBackgroundResource(R.drawable.shape_circle_gray_8e8d8d);
        selectIndicatorFemale.setBackgroundResource(R.drawable.shape_circle_solid_blue_2da0e6);
        selectIndicatorSecret.setBackgroundResource(R.drawable.shape_circle_gray_8e8d8d);
    }

    private void showSecretSelected(){
        selectIndicatorMale.setBackgroundResource(R.drawable.shape_circle_gray_8e8d8d);
        selectIndicatorFemale.setBackgroundResource(R.drawable.shape_circle_gray_8e8d8d);
        selectIndicatorSecret.setBackgroundResource(R.drawable.shape_circle_solid_blue_2da0e6);
    }

    /**
     * One listener serves all three platforms. As a field initializer it exists before onCreate
     * and any click. The bar turned on by a bind click is hidden by onError, by onCancel, or by
     * the bind request started from onComplete.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "Authorize succeed", Toast.LENGTH_SHORT).show();
            // ShareUtils turns the SDK's map into the Bundle whose keys the bind methods read. A
            // platform other than these three starts no request.
            Bundle userInfoBundle = ShareUtils.toUserInfoBundle(platform, data);
            if(platform == SHARE_MEDIA.SINA){
                bindWeibo(userInfoBundle);
            }else if(platform == SHARE_MEDIA.WEIXIN){
                bindWeChat(userInfoBundle);
            }else if(platform == SHARE_MEDIA.QQ){
                bindQq(userInfoBundle);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showError(t.getMessage());
            hideLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showMessage("\u6388\u6743\u53d6\u6d88");
            hideLoading();
        }
    };

    /**
     * 将微博账号绑定到当前账号
     */
    private void bindWeibo(final Bundle userInfoBundle){
        // Weibo reads the uid key as its account id, where WeChat and QQ read openid.
        // Bundle.getString gives null for a missing key, and that null is sent as read.
        String userId = userInfoBundle.getString("uid");
        String userNickname = userInfoBundle.getString("screen_name");
        String userAvatarUrl = userInfoBundle.getString("headimg");
        String accessToken = userInfoBundle.getString("token");
        String expiresDate = userInfoBundle.getString("expires_date");

        userDataSource.bindWeibo(userId, accessToken, expiresDate, userNickname, userAvatarUrl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Response>() {
            @Override
            public void accept(@NonNull Response response) throws Exception {
                hideLoading();
                // An exception thrown from the success consumer is passed by RxJava to the error
                // consumer below, so user and the row stay unchanged.
                if (1 != response.getSuccess()) {
                    throw new UserOperationException(response.getMessage());
                }

                String dataInJSON = DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString());
                JSONObject dataObject = new JSONObject(dataInJSON);
                // getString throws when screen_name is missing, which also ends in the error
                // handler with the bind flag untouched. The name shown is the one the server
                // returns, not the SDK's.
                String weiboName = dataObject.getString("screen_name");

                user.setWeiboBind(1);
                user.setWeiboNickname(weiboName);
                showSuccess("\u5df2\u7ed1\u5b9a\u5fae\u535a\u8d26\u53f7\uff1a" + weiboName);
                updateWeiboBindView();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                hideLoading();
                showError(throwable.toString());
            }
        });
    }

    /**
     * The request is sent at once. Only after a success reply is the flag cleared, the nickname
     * set to empty and the row redrawn.
     */
    private void unbindWeibo(){
        showLoading();
        userDataSource.unbindWeibo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Response>() {
            @Override
            public void accept(@NonNull Response response) throws Exception {
                hideLoading();
                if(response.getSuccess() != 1){
                    throw new UserOperationException(response.getMessage());
                }

                user.setWeiboNickname("");
                user.setWeiboBind(0);
                showSuccess("\u89e3\u7ed1\u6210\u529f");
                updateWeiboBindView();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                hideLoading();
                showError(throwable.toString());
            }
        });
    }

    /**
     * 将微信账号绑定到当前账号
     */
    private void bindWeChat(final Bundle userInfoBundle){
        // WeChat alone sends a union id along with the openid.
        String userId = userInfoBundle.getString("openid");
        String userUnionId = userInfoBundle.getString("unionid");
        String userNickname = userInfoBundle.getString("screen_name");
        String userAvatarUrl = userInfoBundle.getString("headimg");
        String accessToken = userInfoBundle.getString("token");
        String expiresDate = userInfoBundle.getString("expires_date");

        userDataSource.bindWx(userId, userUnionId, accessToken, expiresDate, userNickname, userAvatarUrl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Response>() {
            @Override
            public void accept(@NonNull Response response) throws Exception {
                hideLoading();

                if (1 != response.getSuccess()) {
                    throw new UserOperationException(response.getMessage());
                }

                String dataInJSON = DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString());
                JSONObject dataObject = new JSONObject(dataInJSON);
                String weChatName = dataObject.getString("screen_name");

                user.setWeChatBind(1);
                user.setWeChatNickname(weChatName);
                showSuccess("\u5df2\u7ed1\u5b9a\u5fae\u4fe1\u8d26\u53f7\uff1a" + weChatName);
                updateWeChatBindView();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                hideLoading();
                showError(throwable.toString());
            }
        });
    }

    private void unbindWeChat(){
        showLoading();
        userDataSource.unbindWx().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Response>() {
            @Override
            public void accept(@NonNull Response response) throws Exception {
                hideLoading();
                if(response.getSuccess() != 1){
                    throw new UserOperationException(response.getMessage());
                }

                user.setWeChatNickname("");
                user.setWeChatBind(0);
                showSuccess("\u89e3\u7ed1\u6210\u529f");
                updateWeChatBindView();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                hideLoading();
                showError(throwable.toString());
            }
        });
    }

    /**
     * 将QQ账号绑定到当前账号
     */
    private void bindQq(final Bundle userInfoBundle){
        // Same flow as bindWeibo, but the account id is read from the openid key.
        String userId = userInfoBundle.getString("openid");
        String userNickname = userInfoBundle.getString("screen_name");
        String userAvatarUrl = userInfoBundle.getString("headimg");
        String accessToken = userInfoBundle.getString("token");
        String expiresDate = userInfoBundle.getString("expires_date");

        userDataSource.bindQq(userId, accessToken, expiresDate, userNickname, userAvatarUrl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Response>() {
            @Override
            public void accept(@NonNull Response response) throws Exception {
                hideLoading();

                if (1 != response.getSuccess()) {
                    throw new UserOperationException(response.getMessage());
                }

                String dataInJSON = DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString());
                JSONObject dataObject = new JSONObject(dataInJSON);
                String qqName = dataObject.getString("screen_name");

                // user is updated before the row is redrawn, so updateQqBindView reads the new
                // flag and name.
                user.setQqBind(1);
                user.setQqNickname(qqName);
                showSuccess("\u5df2\u7ed1\u5b9aQQ\u8d26\u53f7\uff1a" + qqName);
                updateQqBindView();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                hideLoading();
                showError(throwable.toString());
            }
        });
    }

    /**
     * Same flow as unbindWeibo, clearing the QQ flag and nickname.
     */
    private void unbindQq(){
        showLoading();
        userDataSource.unbindQq().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Response>() {
            @Override
            public void accept(@NonNull Response response) throws Exception {
                hideLoading();
                if(response.getSuccess() != 1){
                    throw new UserOperationException(response.getMessage());
                }

                user.setQqNickname("");
                user.setQqBind(0);
                showSuccess("\u89e3\u7ed1\u6210\u529f");
                updateQqBindView();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                hideLoading();
                showError(throwable.toString());
            }
        });
    }
}
