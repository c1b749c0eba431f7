/*
 * Shows a story's details and its current episode, and offers sharing, favoriting and reporting
 * for that episode. onCreate binds the views, reads the story id and starts an asynchronous load,
 * and its result fills story and currentEpisode for bindStory and bindEpisode to render. A chapter
 * picked in IndexListActivity comes back through onActivityResult, which swaps currentEpisode and
 * rebinds. The more button opens a popup whose icons go through one click listener to the share,
 * favorite and report calls. Share outcomes arrive at shareListener, which records a successful
 * share on the server.
 */
package cc.storytelling.ui.story.read.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.data.api.StoryService.DataSource;
import cc.storytelling.data.exception.StoryException;
import cc.storytelling.data.model.DataUtil;
import cc.storytelling.data.model.Episode;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.Story;
import cc.storytelling.data.source.remote.RemoteStoryDataSource;
import cc.storytelling.share.ShareHelper;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.ui.story.read.index.IndexListActivity;
import cc.storytelling.util.StringUtils;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONObject;

public class StoryInfoPage extends ToastActivity {

    /**
     * Serves the story load and the share, favorite and report calls. It is assigned in
     * initDataSource before loadStory first uses it.
     */
    DataSource storyRepository;
    /**
     * Read from the story_id extra that start puts into the intent.
     */
    String storyId;
    /**
     * Null until loadStory delivers a result. bindStory, bindEpisode and onActivityResult all read
     * it without a null check.
     */
    Story story;
    /**
     * Kept equal to currentEpisode's id by bindStory and onActivityResult, and sent by
     * toggleFavorite and reportStory.
     */
    String episodeId;
    /**
     * Episode now on screen. onMoreClick and the share calls read it.
     */
    Episode currentEpisode;
    /**
     * Created on the first showShareBoard call and reused afterwards, while its content view is
     * replaced on every call.
     */
    private PopupWindow sharePopup;
    /**
     * Request code passed to IndexListActivity and matched in onActivityResult.
     */
    public static final int REQUEST_CHAPTER_INDEX = 1;

    @BindView(R.id.background_story_cover)
    ImageView coverBack;

    @BindView(R.id.text_view_story_title)
    TextView title;

    @BindView(R.id.text_view_author_nickname)
    TextView author;

    @BindView(R.id.text_view_category)
    TextView category;

    @BindView(R.id.text_view_read_count)
    TextView readCount;

    @BindView(R.id.text_view_summary)
    TextView summary;

    @BindView(R.id.startReadingButton)
    RelativeLayout startReadingButton;

    @BindView(R.id.chapterZone)
    RelativeLayout chapterZone;

    @BindView(R.id.chapterIndex)
    TextView chapterIndex;

    /**
     * When finishCurrent is true, the context must be an Activity, because it is cast in order to
     * finish it once the new page has been started.
     */
    public static void start(String storyId, Context context, boolean finishCurrent) {
        Intent intent = new Intent(context, StoryInfoPage.class);
        intent.putExtra("story_id", storyId);

        context.startActivity(intent);

        if (finishCurrent) {
            ((Activity) context).finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_info_page);

        // The layout must already be set, or the bound views cannot be found.
        ButterKnife.bind(this);

        // Must come before loadStory, which needs storyRepository and storyId.
        initDataSource();
        loadStory();
    }

    /**
     * Bound to the layout's back button, so that button acts like the system back key.
     */
    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.image_view_more_button)
    void onMoreClick() {
        // The null check matters because showShareBoard reads currentEpisode's subscription status
        // to pick the favorite icon.
        if (currentEpisode != null)
            showShareBoard(false);
    }

    /**
     * Subscribes on a background scheduler and observes on the main thread so that bindStory can
     * touch views. Until this completes, story and currentEpisode stay null, so the more button
     * does nothing if it is tapped before the load finishes or after it failed.
     */
    private void loadStory() {
        // This subscription is added to the inherited disposables collection. The share, favorite
        // and report subscriptions are not added to it.
        disposables.add(storyRepository.getStoryById(storyId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Story>() {
                    public void accept(@NonNull Story story) throws Exception {
                        handleStory(story);
                    }

                    // The field is set before bindStory, because bindStory reads the story field
                    // rather than taking a parameter.
                    public void handleStory(@NonNull Story story) throws Exception {
                        StoryInfoPage.this.story = story;

                        bindStory();
                    }
                }, new Consumer<Throwable>() {
                    public void accept(@NonNull Throwable error) throws Exception {
                        handleError(error);
                    }

                    public void handleError(@NonNull Throwable error) throws Exception {
                        // The message is built from the throwable's toString, so it includes the
                        // exception class name.
                        showError(error.toString());
                    }
                }));
    }

    private void initDataSource() {
        storyId = getIntent().getStringExtra("story_id");
        storyRepository = new RemoteStoryDataSource();
    }

    /**
     * Serves all six icons of the share board and dispatches on the clicked view's id. Each of the
     * four share paths shows the progress dialog first, then hands currentEpisode and
     * shareListener to ShareHelper.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iconWeixin:
                    showShareProgress();
                    ShareHelper.shareToWeixin(currentEpisode, StoryInfoPage.this, shareListener);
                    break;
                case R.id.iconWeixinCircle:
                    showShareProgress();
                    ShareHelper.shareToWeixinCircle(currentEpisode, StoryInfoPage.this, shareListener);
                    break;
                case R.id.iconQQ:
                    showShareProgress();
                    ShareHelper.shareToQQ(currentEpisode, StoryInfoPage.this, shareListener);
                    break;
                case R.id.iconWeibo:
                    showShareProgress();
                    ShareHelper.shareToWeibo(currentEpisode, StoryInfoPage.this, shareListener);
                    break;
                // Favorite and report skip the progress dialog and leave the popup open.
                // toggleFavorite then updates the favorite icon inside it.
                case R.id.iconFavorite:
                    toggleFavorite();
                    break;
                case R.id.iconReport:
                    reportStory();
                    break;
            }
        }
    };

    /**
     * Built on first use by showShareProgress, and hidden again whenever the activity resumes.
     */
    ProgressDialog shareProgressDialog;

    /**
     * Receives outcomes of the ShareHelper calls. Each outcome is shown as a message, and only
     * onResult goes on to contact the server.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Success is shown to the user before the share is recorded on the server, so a
            // failure in recording it still leaves the success message visible.
            showSuccess("分享成功");
            // Maps the share platform to the name sent to the server. A platform not listed here
            // is sent as an empty string.
            String platform = "";
            if (share_media == SHARE_MEDIA.WEIXIN)
                platform = "wxsession";
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE)
                platform = "wxtimeline";
            if (share_media == SHARE_MEDIA.SINA)
                platform = "sina";
            if (share_media == SHARE_MEDIA.QQ)
                platform = "qq";

            // Records the share of currentEpisode under the mapped platform name. The reply is
            // checked as in the favorite and report calls.
            storyRepository.shareEpisode(currentEpisode.getEpisodeID(), platform).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response>() {
                        public void accept(@NonNull Response response) throws Exception {
                            handleResponse(response);
                        }

                        public void handleResponse(@NonNull Response response) throws Exception {
                            // A success value other than 1 becomes a StoryException with the
                            // server's message. RxJava routes an exception thrown here to the
                            // error consumer, which shows it.
                            if (response.getSuccess() != 1)
                                throw new StoryException(response.getMessage());

                            // An empty payload means there is no unlock flag to read, so
                            // decryption is skipped. An unlock value of 1 shows the unlock
                            // message, and any other value or a missing key shows nothing more.
                            if (!StringUtils.isEmpty(response.getEncryptedJSONDataInString())) {
                                final String decryptedJSONDataInString = DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString());
                                JSONObject object = new JSONObject(decryptedJSONDataInString);
                                if (object.has("unlock") && object.getInt("unlock") == 1) {
                                    showSuccess("已成功解锁，您可以继续阅读本篇文章了~");
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        public void accept(@NonNull Throwable error) throws Exception {
                            handleError(error);
                        }

                        public void handleError(@NonNull Throwable error) throws Exception {
                            showError(error.toString());
                        }
                    });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showError("分享失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showMessage("取消分享");
        }
    };

    /**
     * Requires story to be set. The chapter row is shown only for more than one episode. For
     * example, with 3 episodes the row appears and its click opens the index list, while with 1
     * episode the row is gone.
     */
    private void bindStory() {
        final List<Episode> episodes = story.getEpisodes();

        if (episodes.size() > 1) {
            // 显示章节选择
            chapterZone.setVisibility(View.VISIBLE);
            chapterIndex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The episode list is serialized with fastjson at click time, so it reflects
                    // the story as it is then. The chosen index returns under
                    // REQUEST_CHAPTER_INDEX.
                    String episodesJSONString = JSON.toJSONString(story.getEpisodes());

                    IndexListActivity.start(StoryInfoPage.this, episodesJSONString, REQUEST_CHAPTER_INDEX);
                }
            });
        } else {
            chapterZone.setVisibility(View.GONE);
        }

        // The story's own current index picks the episode to show, and episodeId follows it for
        // the favorite and report calls.
        currentEpisode = episodes.get(story.getCurrentEpisodeArrayIndex());
        episodeId = currentEpisode.getEpisodeID();

        bindEpisode(currentEpisode);

        // Author and category belong to the story, so they are set once here. bindEpisode handles
        // the fields that change with the chapter.
        author.setText(getResources().getString(R.string.by_author_nickname, story.getAuthorNickname()));
        category.setText(getResources().getString(R.string.sharp_with_category, story.getCategoryTitle()));
    }

    /**
     * Called on first load and again on every chapter change. The story's category title is copied
     * onto the episode, so the episode handed to ReadStoryActivity carries it.
     */
    private void bindEpisode(final Episode episode) {
        episode.setCategoryTitle(story.getCategoryTitle());

        // Glide loads the cover asynchronously into the background image view.
        com.bumptech.glide.Glide.with(this).load(episode.getEpisodeCoverUrl()).into(coverBack);

        title.setText(episode.getTitle());
        readCount.setText(String.valueOf(episode.getReadCount()));

        // The label is one-based. For example, array index 0 in a story of 5 episodes passes 1 and
        // "5", with the count passed as a string and the index as an int.
        chapterIndex.setText(getResources().getString(
                R.string.chapter_index,
                story.getCurrentEpisodeArrayIndex() + 1, "" + story.getEpisodeCount()));

        // Each rebind replaces the previous listener, so the button opens the episode bound last.
        // The flag is true only when the story's share-for-free value equals 1.
        startReadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadStoryActivity.launchWithEpisode(StoryInfoPage.this, episode, story.getShareAndGetStoryForFree() == 1);
            }
        });

        summary.setText(episode.getEpisodeDescription());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves the page as it is. A missing index extra falls back to 0.
        if (resultCode == RESULT_CANCELED) return;

        switch (requestCode) {
            case REQUEST_CHAPTER_INDEX:
                int selectedIndex = data.getIntExtra(IndexListActivity.EXTRA_CHAPTER_INDEX, 0);

                // The story's index is updated as well, because bindEpisode reads it for the
                // chapter label.
                story.setCurrentEpisodeArrayIndex(selectedIndex);
                currentEpisode = story.getEpisodes().get(selectedIndex);
                episodeId = currentEpisode.getEpisodeID();

                bindEpisode(currentEpisode);

                break;
        }
    }

    // shows the share board popup; fromEpisodeSelect hides the WeChat row
    private void showShareBoard(final boolean fromEpisodeSelect) {
        ImageView weixin, weixinCircle, qq, weibo, favorite;
        TextView shareDone;
        View weixinHolder, shareHolder;

        // A fresh content view is inflated on every call, so listeners, visibility and icon state
        // are set up again each time while the PopupWindow itself is reused.
        View view = View.inflate(this, R.layout.popup_share_board, null);
        weixin = (ImageView) view.findViewById(R.id.iconWeixin);
        weixinCircle = (ImageView) view.findViewById(R.id.iconWeixinCircle);
        weibo = (ImageView) view.findViewById(R.id.iconWeibo);
        qq = (ImageView) view.findViewById(R.id.iconQQ);
        favorite = (ImageView) view.findViewById(R.id.iconFavorite);
        ImageView report = (ImageView) view.findViewById(R.id.iconReport);
        shareDone = (TextView) view.findViewById(R.id.shareDone);
        weixinHolder = view.findViewById(R.id.weixinHolder);
        shareHolder = view.findViewById(R.id.placeHolder0);

        if (sharePopup == null) {
            // dismiss is overridden so that the menu plays the slide-out animation first.
            // dismissNow calls the real dismiss only when that animation ends.
            sharePopup = new PopupWindow(this) {
                void dismissNow() {
                    super.dismiss();
                }

                @Override
                public void dismiss() {
                    View sharePopupView = getContentView();
                    View shareMenu = sharePopupView.findViewById(R.id.shareMenu);

                    Animation outAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
                    outAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            dismissNow();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    shareMenu.startAnimation(outAnimation);
                }
            };
            sharePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            sharePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A non-null background together with outside touchability lets a touch outside the
            // content dismiss the window, and focusability lets it receive key input.
            sharePopup.setBackgroundDrawable(new BitmapDrawable());
            sharePopup.setFocusable(true);
            sharePopup.setOutsideTouchable(true);
        }

        weixin.setOnClickListener(shareClickListener);
        weixinCircle.setOnClickListener(shareClickListener);
        weibo.setOnClickListener(shareClickListener);
        qq.setOnClickListener(shareClickListener);
        favorite.setOnClickListener(shareClickListener);
        report.setOnClickListener(shareClickListener);

        if (fromEpisodeSelect) {
            shareHolder.setVisibility(View.GONE);
            weixinHolder.setVisibility(View.GONE);
        }

        // The Done label and the dismiss zone both go through dismissSharePopup, so either one
        // closes the board with the animation.
        View.OnClickListener dismissSharePopup = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSharePopup();
            }
        };
        shareDone.setOnClickListener(dismissSharePopup);
        view.findViewById(R.id.dismissZone).setOnClickListener(dismissSharePopup);

        // Status 0 shows the not-collected icon, and any other value shows the collected one.
        if (currentEpisode.getEpisodeSubscriptionStatus() == 0)
            favorite.setBackgroundResource(R.mipmap.icon_collected_not_yet);
        else
            favorite.setBackgroundResource(R.mipmap.icon_collected);

        // The whole board fades in while the menu slides up from the bottom.
        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
        LinearLayout menu = (LinearLayout) view.findViewById(R.id.shareMenu);
        menu.startAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));

        sharePopup.setContentView(view);

        // title only supplies the window token. The full-screen popup is placed at the bottom with
        // no offset.
        sharePopup.showAtLocation(title, Gravity.BOTTOM, 0, 0);
        sharePopup.update();
    }

    /**
     * Sends a favorite toggle for episodeId with an empty second argument. The decrypted reply's
     * subscription value updates the episode and the favorite icon in the open popup, and
     * subscription_count updates the episode's count. The icon lookup needs sharePopup to exist,
     * and it does, since this runs only from the popup's favorite icon.
     */
    private void toggleFavorite() {
        storyRepository.subscribeStory(episodeId, "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    public void accept(@NonNull Response response) throws Exception {
                        handleResponse(response);
                    }

                    public void handleResponse(@NonNull Response response) throws Exception {
                        if (1 != response.getSuccess())
                            throw new StoryException(response.getMessage());

                        final String decryptedJSONDataInString = DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString());
                        JSONObject object = new JSONObject(decryptedJSONDataInString);
                        currentEpisode.setEpisodeSubscriptionStatus(object.getInt("subscription"));

                        final ImageView favorite = (ImageView) sharePopup.getContentView().findViewById(R.id.iconFavorite);
                        if (object.getInt("subscription") == 1)
                            favorite.setBackgroundResource(R.mipmap.icon_collected);
                        else
                            favorite.setBackgroundResource(R.mipmap.icon_collected_not_yet);

                        currentEpisode.setSubscriptionCount(object.getInt("subscription_count"));
                    }
                }, new Consumer<Throwable>() {
                    public void accept(@NonNull Throwable error) throws Exception {
                        handleError(error);
                    }

                    public void handleError(@NonNull Throwable error) throws Exception {
                        showError(error.toString());
                    }
                });
    }

    /**
     * Goes through the overridden dismiss, so the menu animates out before the window closes.
     */
    public void dismissSharePopup() {
        sharePopup.dismiss();
    }

    /**
     * Reports episodeId. On success the server's own message is shown, and a success value other
     * than 1 is shown as an error.
     */
    private void reportStory() {
        storyRepository.reportEpisode(episodeId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    public void accept(@NonNull Response response) throws Exception {
                        handleResponse(response);
                    }

                    public void handleResponse(@NonNull Response response) throws Exception {
                        if (1 != response.getSuccess())
                            throw new StoryException(response.getMessage());
                        showSuccess(response.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    public void accept(@NonNull Throwable error) throws Exception {
                        handleError(error);
                    }

                    public void handleError(@NonNull Throwable error) throws Exception {
                        showError(error.toString());
                    }
                });
    }

    /**
     * The dialog is built once and reused. The user can cancel it with back or by touching outside
     * it.
     */
    private void showShareProgress() {
        if (shareProgressDialog == null) {
            shareProgressDialog = new ProgressDialog(this);
            shareProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            shareProgressDialog.setCancelable(true);
            shareProgressDialog.setCanceledOnTouchOutside(true);
            shareProgressDialog.setMessage("分享中...");
        }

        shareProgressDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resuming the page clears the share wait, whatever the share outcome was.
        hideShareProgress();
    }

    private void hideShareProgress() {
        // The guard makes this call harmless when no dialog was ever built or it is already
        // hidden.
        if (shareProgressDialog != null && shareProgressDialog.isShowing()) {
            shareProgressDialog.dismiss();
        }
    }
}
