/*
 * Shows a user's profile, loaded by the id passed through the start intent, and lets the viewer
 * follow or unfollow that user. onCreate binds the views and calls loadUser, which fetches the
 * user on the io scheduler, stores it in the user field and then fills the screen through
 * showUser. The follow button and the three story list items read that stored user, so they rely
 * on the load having succeeded. A follow toggle sends the request, copies the returned counts into
 * both the logged-in user and the shown user, and redraws the profile.
 */
package cc.storytelling.ui.user.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.util.CountFormatter;
import cc.storytelling.data.api.UserApi;
import cc.storytelling.data.model.DataUtil;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.remote.RemoteUserDataSource;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.ui.story.list.CollectedList;
import cc.storytelling.ui.story.list.ReadingHistoryStoryList;
import cc.storytelling.ui.story.list.UserStoryList;
import cc.storytelling.ui.user.list.UserListActivity;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class UserProfileActivity extends ToastActivity {
    @BindView(R.id.image_view_user_avatar)
    ImageView avatar;
    @BindView(R.id.profileCover)
    ImageView profileCover;
    @BindView(R.id.text_view_user_nickname)
    TextView nickname;
    @BindView(R.id.text_view_user_signature)
    TextView signature;
    @BindView(R.id.tvFollowNum)
    TextView followingNumber;
    @BindView(R.id.tvReaderNum)
    TextView followerNumber;
    @BindView(R.id.followButton)
    Button followButton;
    @BindView(R.id.progress_bar_loading)
    ProgressBar progressBar;
    @BindView(R.id.info_content_zone)
    RelativeLayout infoZone;
    @BindView(R.id.list_zone)
    LinearLayout listZone;

    /**
     * Read from the intent in loadUser; the two follow-list handlers compare it with the logged-in
     * user's id.
     */
    String userId;
    /**
     * Stays null until getUserById emits, and is set in doOnNext before showUser runs.
     */
    User user;

    UserApi.UserService remoteDataSource;

    /**
     * The extra key "user_id" must match the key loadUser reads.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ButterKnife.bind(this);
        remoteDataSource = new RemoteUserDataSource();
        loadUser();
    }

    /**
     * Redraws every profile field from the given user, so it is called again after a follow
     * toggle.
     */
    private void showUser(final User user) {
        // The avatar is cropped to a circle; the cover is loaded as is.
        Glide.with(this).load(user.getAvatarUrl()).bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(this)).into(avatar);
        Glide.with(this).load(user.getProfileCoverUrl()).into(profileCover);
        nickname.setText(user.getNickname());
        signature.setText(user.getSelfSignature());
        // Both counts pass through CountFormatter before filling their string templates.
        followingNumber.setText(getResources().getString(R.string.following_number, CountFormatter.format(user.getFollowingCount())));
        followerNumber.setText(getResources().getString(R.string.follower_number, CountFormatter.format(user.getFollowerCount())));
        // Status 0 and 2 show the blue follow button, 1 shows already-followed and 3 shows mutual.
        // Any other value leaves the button as it was.
        switch (user.getFollowStatus()) {
            case 0:
            case 2:
                followButton.setBackgroundResource(R.drawable.selector_rounded_button_blue);
                followButton.setText(getResources().getString(R.string.add_follow));
                break;
            case 1:
                followButton.setBackgroundResource(R.drawable.shape_rounded_not_solid_gray_8e8d8d);
                followButton.setText(getResources().getString(R.string.already_followed));
                break;
            case 3:
                followButton.setBackgroundResource(R.drawable.shape_rounded_not_solid_gray_8e8d8d);
                followButton.setText(getResources().getString(R.string.mutual_followed));
                default:
                    break;
        }
        // Making the zones visible is the last step, after every field has been filled.
        showInfoZone();
    }

    /**
     * Lets the back view in the layout trigger the same behavior as the system back key.
     */
    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.followButton)
    void onFollowActionClick() {
        // Status 0 or 2 follows and 1 or 3 unfollows; other values do nothing. user is set only
        // after loadUser succeeds.
        switch (user.getFollowStatus()) {
            case 0:
            case 2:
                toggleFollow(true);
                break;
            case 1:
            case 3:
                toggleFollow(false);
                break;
        }
    }

    @OnClick(R.id.tvFollowNum)
    void onFollowingListClick() {
        // Picks the "my" list type when the shown id equals the logged-in user's id, otherwise the
        // "other" type; both pass the same userId.
        if (userId.equals(CSApplication.getInstance().getCurrentUser().getUserId())) {
            // My list
            UserListActivity.start(this, userId, UserListActivity.TYPE_MY_FOLLOWING);
        } else {
            // Others list
            UserListActivity.start(this, userId, UserListActivity.TYPE_OTHER_FOLLOWING);
        }
    }

    @OnClick(R.id.user_owned_story_item)
    void onUserOwnedStoryItem() {
        // These three list items use the loaded user's id, while the follow lists use userId from
        // the intent.
        UserStoryList.start(this, user.getUserId());
    }

    @OnClick(R.id.user_collection_item)
    void onUserCollectionItem() {
        CollectedList.start(this, user.getUserId());
    }

    @OnClick(R.id.user_read_history_item)
    void onUserReadHistoryItem() {
        ReadingHistoryStoryList.start(this, user.getUserId());
    }

    @OnClick(R.id.tvReaderNum)
    void onFollowerListClick() {
        if (userId.equals(CSApplication.getInstance().getCurrentUser().getUserId())) {
            // My list
            UserListActivity.start(this, userId, UserListActivity.TYPE_MY_FANS);
        } else {
            // Others list
            UserListActivity.start(this, userId, UserListActivity.TYPE_OTHER_FANS);
        }
    }

    /**
     * follow true follows, false unfollows; on success the counts for both the current user
     * and the shown user are refreshed.
     */
    private void toggleFollow(boolean follow) {
        showLoading();
        remoteDataSource.followAccount(follow, user.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                               @Override
                               public void accept(@NonNull Response response) throws Exception {
                                   hideLoading();
                                   // Only 1 counts as success. Any other value throws inside the
                                   // success consumer, which RxJava routes to the error consumer
                                   // below, so the server message appears as an error.
                                   if (response.getSuccess() == 1) {
                                       // The payload is decrypted through DataUtil before JSON
                                       // parsing. A missing key makes getInt throw, which also
                                       // ends in the error consumer.
                                       String json = DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString());
                                       JSONObject jsonObject = new JSONObject(json);
                                       // The self_* counts update the logged-in user held by
                                       // CSApplication.
                                       int selfFollowerCount = jsonObject.getInt("self_follower_count");
                                       int selfFollowingCount = jsonObject.getInt("self_following_count");
                                       CSApplication.getInstance().getCurrentUser().setFollowerCount(selfFollowerCount);
                                       CSApplication.getInstance().getCurrentUser().setFollowingCount(selfFollowingCount);

                                       // The returned followed value becomes the new status that
                                       // showUser draws. For example, a returned 1 switches the
                                       // button to already-followed.
                                       int followed = jsonObject.getInt("followed");
                                       int authorFollowerCount = jsonObject.getInt("author_follower_count");
                                       int authorFollowingCount = jsonObject.getInt("author_following_count");
                                       user.setFollowerCount(authorFollowerCount);
                                       user.setFollowingCount(authorFollowingCount);
                                       user.setFollowStatus(followed);
                                       showUser(user);
                                   } else {
                                       throw new Exception(response.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                hideLoading();
                                showError(throwable.toString());
                            }
                        });
    }

    /**
     * Reveals both the profile details and the story list entries together.
     */
    private void showInfoZone() {
        infoZone.setVisibility(View.VISIBLE);
        listZone.setVisibility(View.VISIBLE);
    }

    private void loadUser() {
        showLoading();
        userId = getIntent().getStringExtra("user_id");
        // This subscription is added to the disposables container inherited from ToastActivity.
        disposables.add(remoteDataSource.getUserById(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Exception {
                        UserProfileActivity.this.user = user;
                    }
                })
                .subscribe(new Consumer<User>() {
                               @Override
                               public void accept(@NonNull User user) throws Exception {
                                   // The screen is filled before the progress bar disappears.
                                   showUser(user);
                                   hideLoading();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // On an error the info zone stays hidden.
                                hideLoading();
                                showError(throwable.toString());
                            }
                        }));
    }
}
