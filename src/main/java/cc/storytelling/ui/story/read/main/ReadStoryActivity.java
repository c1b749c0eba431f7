/*
 * Shows one story episode as a chat-style list whose messages are revealed one at a time, by taps
 * or by a timed auto-read, and then ends with a back cover. The episode comes either in the intent
 * or, when only a story id is given, from the story fetched through the remote data source. Either
 * path then calls setupViews and loadEpisodeMessages. Fetched messages queue in pendingMessages
 * and move into messages, which keeps a header item at index 0 and a bottom item at the end, so
 * the revealed count is size minus 2. A head message flagged as a pay node blocks reveals behind a
 * purchase dialog until a purchase or a reported share clears the flag. Server calls run on the io
 * scheduler and report back on the main thread, where all list and view state is changed.
 */
package cc.storytelling.ui.story.read.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.api.StoryService;
import cc.storytelling.data.exception.StoryException;
import cc.storytelling.data.model.DataUtil;
import cc.storytelling.data.model.Episode;
import cc.storytelling.data.model.EpisodeMessage;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.Story;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.remote.RemoteStoryDataSource;
import cc.storytelling.share.ShareHelper;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.ui.pay.recharge.RechargeActivity;
import cc.storytelling.ui.story.read.dialog.PayDialog;
import cc.storytelling.util.PreferenceHelper;
import cc.storytelling.util.StringUtils;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReadStoryActivity extends ToastActivity {

    @BindView(R.id.backBtn) View backBtn;
    @BindView(R.id.text_view_episode_title) TextView episodeTitle;
    @BindView(R.id.progress_bar_loading) ProgressBar loadingProgressBar;
    @BindView(R.id.image_view_play_button) ImageView playButton;
    @BindView(R.id.recycler_view_story_content) RecyclerView storyContentContainer;
    @BindView(R.id.image_view_more_button) Button moreBtn;
    @BindView(R.id.relative_view_title_bar) RelativeLayout titleBar;
    @BindView(R.id.newbie_instruction) ImageView newbieInstruction;
    @BindView(R.id.readingProgressBar) ProgressBar readingProgressBar;
    @BindView(R.id.click_panel) View functionalClickView;
    PayDialog purchaseDialog;

    StoryService.DataSource storyRepository;

    String episodeId;
    /**
     * Tracks whether the title bar was last animated in, so the scroll listener animates it only
     * when the scroll direction changes.
     */
    private boolean titleBarShown = false;
    /**
     * Length of the last revealed message, which sets the next auto-read wait; the 0 it starts
     * with gives the shortest wait.
     */
    private int currentContentLength = 0;

    /**
     * Adapter's backing list: a header item at index 0, then the revealed messages, then a bottom
     * item at the last index, which the back cover later replaces.
     */
    List<EpisodeMessage> messages;
    /**
     * Fetched messages not yet shown, in order. Index 0 is the next to reveal, and its pay flag
     * decides whether reading can go on.
     */
    List<EpisodeMessage> pendingMessages;
    EpisodeMessageAdapter adapter;
    LinearLayoutManager layoutManager;
    Episode episode;
    Handler handler;
    /**
     * Set when the messages arrive; taps and long presses don't touch the list before that.
     */
    boolean episodesLoaded = false;
    private boolean shareToGetFree =false;
    /**
     * Set once the back cover has replaced the bottom item, after which tryShowNextMessage reveals
     * nothing more.
     */
    private boolean backCoverLoaded = false;
    private boolean newUser = true;
    /**
     * True from a drag past the slop until the next ACTION_DOWN, so the scroll listener reacts to
     * user drags and not to the scrolls made on each reveal.
     */
    private boolean touchScrolling = false;
    /**
     * Posted on ACTION_DOWN with a 1000 ms delay and removed on a tap or a drag, so it runs only
     * when the finger stays down and still for a second.
     */
    Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("", "Long press!");
            onLongPress();
        }
    };
    String storyId;
    /**
     * Set by the back button so that onStop reports the episode as read; leaving in any other way
     * reports progress without marking it as read.
     */
    boolean backPressed = false;
    private boolean autoReading = false;
    /**
     * Milliseconds per auto-read step, set from the user's speed preference by initAutoReadSpeed.
     */
    int autoReadDelay;

    /**
     * The calling screen is finished after this one starts, so context must be an Activity or the
     * cast fails. The extra is read back into shareToGetFree.
     */
    public static void launchWithEpisode(Context context, Episode episode, boolean shareToGetFree) {
        Intent intent = new Intent(context, ReadStoryActivity.class);
        intent.putExtra("episode", episode);
        intent.putExtra("share_to_ge_free", shareToGetFree);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        ((Activity) context).finish();
    }

    /**
     * Passes only a story id, which leaves the episode extra absent and makes onCreate fetch the
     * story first.
     */
    public static void launchWithStoryId(Context context, String storyId) {
        Intent intent = new Intent(context, ReadStoryActivity.class);
        intent.putExtra("story_id", storyId);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_story);
        ButterKnife.bind(this);
        // readIntentExtras must run first, because it builds the lists, the sentinel items and the
        // handler that the later steps and setupViews rely on.
        readIntentExtras();
        initDataSource();
        initAutoReadSpeed();
        // Without an episode in the intent, view setup waits for loadStory, since setupViews reads
        // the episode title.
        if (episode == null) {
            loadStory();
        } else {
            setupViews();
            loadEpisodeMessages();
        }
    }

    /**
     * Fetches the story and opens the episode at its current-episode index. An index outside the
     * episode list throws inside the consumer, and the error consumer shows it.
     */
    private void loadStory() {
        showLoading();
        storyRepository.getStoryById(storyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Story>() {
                    @Override
                    public void accept(@NonNull Story story) throws Exception {
                        int currentEpisodeArrayIndex = story.getCurrentEpisodeArrayIndex();
                        episode = story.getEpisodes().get(currentEpisodeArrayIndex);
                        episodeId = episode.getEpisodeID();
                        // The story's flag counts as on only when it equals 1.
                        shareToGetFree = story.getShareAndGetStoryForFree() == 1;
                        setupViews();
                        loadEpisodeMessages();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable)
                            throws Exception {
                        // On failure the loading bar stays visible and setupViews never runs, so
                        // no adapter is attached.
                        showError(throwable.toString());
                    }
                });
    }

    private void initDataSource() {
        storyRepository = new RemoteStoryDataSource();
    }

    private void initAutoReadSpeed() {
        int speedPreference = CSApplication.getInstance().getCurrentUser().getStoryAutoReadSpeed();
        // Speed 1, 2 and 3 map to 1000, 500 and 200 ms per step; any other value falls back to
        // 1000 ms, the slowest.
        switch (speedPreference) {
            case 1:
                autoReadDelay = 1000;
                break;
            case 2:
                autoReadDelay = 500;
                break;
            case 3:
                autoReadDelay = 200;
                break;
            default:
                autoReadDelay = 1000;
        }
    }

    private void tryShowNextMessage() {
        // The back cover loads only after the pending queue runs out, so once it is shown further
        // taps and timer ticks have nothing to reveal and are ignored here.
        if (!backCoverLoaded) showNextMessage();
    }

    /**
     * Requested each time a reveal finds the queue empty. On success the bottom item is swapped
     * for the back cover; a failure is only logged, so backCoverLoaded stays false and the next
     * tap or tick requests it again.
     */
    private void loadBackCover() {
        storyRepository.getBackCover(episodeId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<EpisodeMessage>() {
            @Override
            public void accept(@NonNull EpisodeMessage episodeMessage) throws Exception {
                readingProgressBar.setVisibility(View.GONE);
                replaceWithBackCover(episodeMessage);
                backCoverLoaded = true;
                // With the panel gone, its touch listener no longer turns touches into reveals or
                // auto-read starts.
                functionalClickView.setVisibility(View.GONE);
                addScrollListener();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Log.d("error","backCover_error"+throwable.toString());
            }
        });
    }

    private void addScrollListener(){
        // Acts only while touchScrolling is set. A drag toward later messages (dy > 0) hides the
        // title bar, a drag back shows it, and either one stops auto-read, so a swipe ends
        // auto-play.
        storyContentContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (touchScrolling) {
                    if (titleBarShown && dy > 0) hideTitleBar();
                    if (!titleBarShown && dy < 0) showTitleBar();
                    stopAutoRead();
                }
            }
        });
    }

    private void reportReadingProgress(boolean markAsRead) {
        // messages.size() - 2 leaves out the header and bottom items and is the number of revealed
        // messages. For example, a header, four messages and the bottom item give size 6 and index
        // 4. The reply is ignored; only a failure is shown.
        storyRepository.updateReadIndex(messages.size() - 2, episode.getEpisodeID(), markAsRead)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override public void accept(@NonNull Response response) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(@NonNull Throwable throwable) throws Exception {
                        showError(throwable.toString());
                    }
                });
    }

    @Override protected void onStop() {
        super.onStop();
        // onStop runs on every move to the background, not only when leaving. The null check skips
        // stopping and reporting while a story-id launch is still fetching.
        if (episode != null) {
            stopAutoRead();
            reportReadingProgress(backPressed);
        }
    }

    private void replaceWithBackCover(@NonNull final EpisodeMessage message) {
        // The bottom item is the last one, so after its removal its old position equals the new
        // size, which is the position notifyItemRemoved needs.
        messages.remove(messages.size() - 1);
        adapter.notifyItemRemoved(messages.size());

        // A new item flagged as back cover takes the bottom item's place, so messages keeps its
        // size and size - 2 still counts the revealed messages.
        EpisodeMessage backCoverMessage = new EpisodeMessage();
        backCoverMessage.setBottom(false);
        backCoverMessage.setIsBackCover(true);
        backCoverMessage.setBackCover(message.getBackCover());
        messages.add(backCoverMessage);
        adapter.notifyItemInserted(messages.size() - 1);

        // The back cover is the last item, at size - 1. It scrolls to the end so the new back
        // cover comes into view.
        layoutManager.scrollToPosition(messages.size() - 1);

        // Binding is delayed 500 ms so the list can lay out the new last item after the scroll;
        // findViewHolderForAdapterPosition returns null for a position with no bound holder.
        Runnable bindRunnable = new Runnable() {
            @Override public void run() {
                bindBackCover(message);
            }
        };
        storyContentContainer.postDelayed(bindRunnable, 500);
    }

    private void bindBackCover(@NonNull final EpisodeMessage message) {
        // Assumes the item at the last position is laid out and is a BackCoverMessageView.
        // Otherwise the cast or the itemView access fails inside the posted runnable.
        final BackCoverMessageView backCoverView =
                ((BackCoverMessageView) storyContentContainer.findViewHolderForAdapterPosition(
                        messages.size() - 1).itemView);
        // Like results update both the episode info held by the back cover message and the view,
        // so the two agree with the server's counts.
        backCoverView.setListener(new BackCoverMessageView.BackCoverActionListener() {
            @Override public void onLikeZoneClick() {
                storyRepository.likeEpisode(episode.getEpisodeID())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Response>() {
                            @Override public void accept(@NonNull Response response)
                                    throws Exception {
                                // Any success code other than 1 is thrown, which routes it to the
                                // error consumer, which shows it to the user.
                                if (response.getSuccess() != 1) {
                                    throw new StoryException(response.getMessage());
                                }
                                // The reply data is encrypted JSON. After decrypting,
                                // episode_good_count gives the new like total and good gives this
                                // user's like state.
                                String responseStr = DataUtil.getDecryptedJSONDataInString(
                                        response.getEncryptedJSONDataInString());
                                JSONObject responsejson = new JSONObject(
                                        responseStr);
                                Episode currentEpisode =
                                        message.getBackCover().getEpisodeInfo();
                                currentEpisode.setLikeCount(
                                        responsejson.getInt("episode_good_count"));
                                currentEpisode.setLikedThisEpisode(responsejson.getInt("good"));
                                backCoverView.updateLikeView(currentEpisode.getLikedThisEpisode(),
                                        currentEpisode.getLikeCount());
                            }
                        }, new Consumer<Throwable>() {
                            @Override public void accept(@NonNull Throwable throwable)
                                    throws Exception {
                                showError(throwable.toString());
                            }
                        });
            }

            // The back cover opens the full share board, with every target visible.
            @Override public void onShareZoneClick() {
                showSharePopup(false);
            }
        });
    }

    /**
     * Fetches all messages of the episode and starts revealing them. The episodesLoaded flag is
     * set here, so taps and long presses reveal messages from then on.
     */
    private void loadEpisodeMessages() {
        showLoading();
        storyRepository.getEpisodeMessages(episodeId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<EpisodeMessage>>() {
            @Override
            public void accept(@NonNull List<EpisodeMessage> episodeMessages) throws Exception {
                // From here on, taps and long presses can reveal messages and start auto-read.
                episodesLoaded = true;
                appendEpisodeMessages(episodeMessages);
                hideLoading();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // The loading bar stays visible and nothing is queued, so taps have nothing to
                // reveal.
                showError(throwable.toString());
            }
        });
    }

    /**
     * Created on first use and reused. Each showSharePopup call gives it a newly inflated content
     * view, which toggleFavorite later searches for the favorite icon.
     */
    private PopupWindow sharePopup;

    /**
     * isGeSquare is true when the board is opened from the purchase dialog's share button; it
     * hides the weixinHolder and placeHolder0 views.
     */
    private void showSharePopup(boolean isGeSquare) {
        View popupView = View.inflate(this, R.layout.popup_share_board, null);
        final ImageView iconWeixin = (ImageView) popupView.findViewById(R.id.iconWeixin);
        final ImageView iconWeixinCircle = (ImageView) popupView.findViewById(R.id.iconWeixinCircle);
        final ImageView iconWeibo = (ImageView) popupView.findViewById(R.id.iconWeibo);
        final ImageView iconQQzone = (ImageView) popupView.findViewById(R.id.iconQQ);
        final ImageView iconFavorite = (ImageView) popupView.findViewById(R.id.iconFavorite);
        final ImageView iconReport = (ImageView) popupView.findViewById(R.id.iconReport);
        final TextView done = (TextView) popupView.findViewById(R.id.shareDone);
        final View weixinHolder = popupView.findViewById(R.id.weixinHolder);
        final View placeHolder= popupView.findViewById(R.id.placeHolder0);

        if (sharePopup == null) {
            // dismiss is overridden to play push_bottom_out on the menu first, and dismissNow runs
            // the real dismiss when that animation ends, so every close path, outside taps
            // included, animates out.
            sharePopup = new PopupWindow(this) {
                void dismissNow() {
                    super.dismiss();
                }

                @Override
                public void dismiss() {
                    View shareMenu = getContentView().findViewById(R.id.shareMenu);
                    Animation anim =
                            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override public void onAnimationStart(Animation animation) {

                        }

                        @Override public void onAnimationEnd(Animation animation) {
                            dismissNow();
                        }

                        @Override public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    shareMenu.startAnimation(anim);
                }
            };
            sharePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            sharePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // PopupWindow needs a background drawable for outside touches and the back key to
            // dismiss it; focusable lets the popup receive the back key.
            sharePopup.setBackgroundDrawable(new BitmapDrawable());
            sharePopup.setFocusable(true);
            sharePopup.setOutsideTouchable(true);
        }

        // All six icons share one listener, which tells them apart by view id.
        iconWeixin.setOnClickListener(shareClickListener);
        iconWeixinCircle.setOnClickListener(shareClickListener);
        iconWeibo.setOnClickListener(shareClickListener);
        iconQQzone.setOnClickListener(shareClickListener);
        iconFavorite.setOnClickListener(shareClickListener);
        iconReport.setOnClickListener(shareClickListener);

        if(isGeSquare){
            placeHolder.setVisibility(View.GONE);
            weixinHolder.setVisibility(View.GONE);
        }

        // A subscription status of 0 shows the not-yet-collected icon; any other value shows the
        // collected one.
        if(episode.getEpisodeSubscriptionStatus() == 0){
            iconFavorite.setBackgroundResource(R.mipmap.icon_collected_not_yet);
        }else{
            iconFavorite.setBackgroundResource(R.mipmap.icon_collected);
        }

        // Animations
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        popupView.startAnimation(anim);
        LinearLayout shareMenu = (LinearLayout)popupView.findViewById(R.id.shareMenu);
        shareMenu.startAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));

        View.OnClickListener doneClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismissSharePopup();
            }
        };
        // Both the done text and the dismissZone area close the board through the animated
        // dismiss.
        done.setOnClickListener(doneClickListener);
        popupView.findViewById(R.id.dismissZone).setOnClickListener(doneClickListener);
        sharePopup.setContentView(popupView);
        // titleBar only supplies the window. Because the popup is MATCH_PARENT in both directions,
        // the board covers the screen.
        sharePopup.showAtLocation(titleBar, Gravity.BOTTOM, 0, 0);
        sharePopup.update();
    }

    public void dismissSharePopup() {
        sharePopup.dismiss();
    }

    private void appendEpisodeMessages(List<EpisodeMessage> episodeMessages) {
        // Queues every fetched message, then moves the first lastReadIndex of them straight into
        // the list so reading resumes where it stopped. The index is clamped to the range 0 to the
        // fetched count. For example, with 10 messages and a lastReadIndex of 3, three are
        // inserted, seven stay pending, and progress is 3 / (7 + 3) * 100 = 30.
        pendingMessages.addAll(episodeMessages);

        int initialCount = episode.getLastReadIndex();
        if (initialCount > episodeMessages.size()) {
            initialCount = episodeMessages.size();
        } else if (initialCount < 0) {
            initialCount = 0;
        }

        insertEpisodeMessages(pendingMessages.subList(0, initialCount));
        // Clearing the subList view removes those items from pendingMessages itself, so the head
        // becomes the first unread message.
        pendingMessages.subList(0, initialCount).clear();
        float currentProgress = messages.size()-2;
        // When nothing was restored, one message is revealed at once so the screen is not blank;
        // for an episode with no messages this requests the back cover instead.
        if (currentProgress == 0) {
            showNextMessage();
        }
        // When both counts are 0, 0f / 0f is NaN and the int cast turns it into 0.
        int progress = (int)((currentProgress/(pendingMessages.size()+currentProgress)) *100.0f);
        readingProgressBar.setProgress(progress);
    }

    private void showNextMessage() {
        // A pay-node head stays in the queue, so each later tap or tick reopens the purchase
        // dialog until a purchase or a share unlock clears the flag.
        if (pendingMessages.size() == 0) {
            stopAutoRead();
            loadBackCover();
        } else {
            EpisodeMessage pendingMessage = pendingMessages.get(0);
            if (pendingMessage.getIsPayNode()==1) {//  1需要付费 0不需要
                stopAutoRead();
                showPurchaseDialog();
            } else {
                appendMessage(pendingMessage);
                // This length sets the wait before the next auto-read step.
                currentContentLength = pendingMessage.getContent().length();
                pendingMessages.remove(0);
            }
        }
    }

    /**
     * The dialog and its three button handlers are built once and reused. They capture episode and
     * shareToGetFree as they were on first show.
     */
    private void showPurchaseDialog() {
        if (purchaseDialog == null) {
            purchaseDialog = new PayDialog(this, R.style.MyDialogStyle, episode,shareToGetFree,
                    new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // The purchase dialog closes before the request so the progress dialog
                            // can show; both consumers dismiss it.
                            dismissPurchaseDialog();
                            final ProgressDialog loadingDialog = ProgressDialog.show(ReadStoryActivity.this, "",
                                    "正在购买中，请稍后...", true, true);
                            storyRepository.unlockEpisode(episode.getEpisodeID())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Response>() {
                                        @Override public void accept(
                                                @NonNull Response response)
                                                throws Exception {
                                            loadingDialog.dismiss();
                                            // A success code other than 1 is thrown, so the error
                                            // consumer shows the server's message and leaves the
                                            // pay flag set.
                                            if (response.getSuccess() != 1) {
                                                throw new StoryException(response.getMessage());
                                            }
                                            // A successful purchase clears the pay flag on the
                                            // head message; the user still has to tap to reveal
                                            // it.
                                            if(pendingMessages.size()>0) {
                                                pendingMessages.get(0).setIsPayNode(0);
                                            }
                                            // The reply carries the balances left after the purchase.
                                            JSONObject balances = new JSONObject(DataUtil.getDecryptedJSONDataInString(
                                                    response.getEncryptedJSONDataInString()));
                                            // The updated user is stored back through the
                                            // application, from amount_android and present_amount
                                            // in the reply.
                                            User user = CSApplication.getInstance().getCurrentUser();
                                            user.setBalance(balances.getInt("amount_android"));
                                            user.setAwardRemain(balances.getInt("present_amount"));
                                            CSApplication.getInstance().setCurrentUser(user);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override public void accept(@NonNull Throwable throwable)
                                                throws Exception {
                                            loadingDialog.dismiss();
                                            showError(throwable.toString());
                                        }
                                    });
                        }
                    }, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The board opens in its reduced form; a successful share can then clear the
                    // pay flag through shareResultListener.
                    showSharePopup(true);
                    dismissPurchaseDialog();
                }
            }, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The pay node stays in place, so the dialog appears again on the next tap
                    // after topping up.
                    RechargeActivity.start(ReadStoryActivity.this);
                    dismissPurchaseDialog();
                }
            });
        }

        // Skips show when the dialog is already visible, for example on an auto-read tick that
        // reaches the pay node again.
        if (!purchaseDialog.isShowing()) {
            purchaseDialog.show();
        }
    }

    private void dismissPurchaseDialog() {
        if (purchaseDialog != null) {
            purchaseDialog.dismiss();
        }
    }

    private void insertEpisodeMessages(List<EpisodeMessage> episodeMessages) {
        // The batch goes in after the header at index 1. A full refresh covers a batch of any
        // size, and the list then scrolls to the bottom item.
        messages.addAll(1, episodeMessages);
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(messages.size() - 1);
    }

    private void appendMessage(EpisodeMessage message) {
        // Inserts just before the bottom item, which moves the new message to size - 2. For
        // example, size 5 (header, three messages, bottom) puts it at index 4 and makes size 6.
        // Progress is then revealed / (revealed + pending) as a percent: 4 revealed and 6 pending
        // give 40.
        messages.add(messages.size() - 1, message);
        adapter.notifyItemInserted(messages.size() - 2);
        layoutManager.scrollToPosition(messages.size() - 1);

        float currentProgress = messages.size()-2;
        int progress = (int)((currentProgress/(pendingMessages.size()+currentProgress)) *100.0f);
        readingProgressBar.setProgress(progress);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // An episode extra takes priority; the story id is read only when it is absent.
        episode = intent.getParcelableExtra("episode");
        if (episode == null) {
            storyId = getIntent().getStringExtra("story_id");
        } else {
            episodeId = episode.getEpisodeID();
            shareToGetFree = intent.getBooleanExtra("share_to_ge_free", false);
        }
        messages = new ArrayList<>();
        pendingMessages = new ArrayList<>();
        // Created in onCreate on the main thread, so the long-press and auto-read runnables posted
        // to it run there too.
        handler = new Handler();

        EpisodeMessage headerMessage = new EpisodeMessage();
        headerMessage.setHeader(true);
        EpisodeMessage bottomMessage = new EpisodeMessage();
        bottomMessage.setBottom(true);

        // The header and bottom items are added before anything else, so every later index
        // calculation can count on them at the two ends.
        messages.add(headerMessage);
        messages.add(bottomMessage);
    }

    private void setupViews() {
        // Decides whether the newbie instructions show; the first tap clears the stored flag.
        newUser = PreferenceHelper.getInstance(this).getBoolean("new_user");
        if (newUser) {
            newbieInstruction.setVisibility(View.VISIBLE);
        }else{
            newbieInstruction.setVisibility(View.GONE);
        }
        layoutManager = new LinearLayoutManager(ReadStoryActivity.this);
        storyContentContainer.setLayoutManager(layoutManager);
        adapter = new EpisodeMessageAdapter(messages, ReadStoryActivity.this);
        storyContentContainer.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Tells taps, long presses and drags apart; drags are passed on to the content list.
        functionalClickView.setOnTouchListener(new View.OnTouchListener() {
            private boolean isTap;
            private float downX;
            private float downY;
            // Movement beyond 10 pixels on either axis turns the touch into a drag.
            private final float touchSlop = 10;

            @Override public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // A release during auto-read is neither a tap nor forwarded. This includes
                        // the release after a long press, which has just started auto-read and
                        // would otherwise stop it at once.
                        if (autoReading) {
                            isTap = false;
                        }
                        if (isTap) {
                            Log.i("LOG", "onClick ");
                            handler.removeCallbacks(longPressRunnable);
                            onContentTapped();
                        } else {
                            // A drag ends by forwarding its release so the list can finish the
                            // scroll or fling.
                            if (!autoReading) {
                                storyContentContainer.dispatchTouchEvent(event);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // ACTION_DOWN is also forwarded so the list starts tracking a possible
                        // drag, and touchScrolling is reset so this new gesture starts out as a
                        // tap.
                        handler.postDelayed(longPressRunnable, 1000);
                        downX = event.getX();
                        downY = event.getY();
                        isTap = true;
                        touchScrolling = false;
                        storyContentContainer.dispatchTouchEvent(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves within the slop are not forwarded, so the list sees movement only
                        // once a drag is certain.
                        if (Math.abs(downX - event.getX()) > touchSlop
                                || Math.abs(downY - event.getY()) > touchSlop) {
                            isTap = false;
                            touchScrolling = true;
                            handler.removeCallbacks(longPressRunnable);
                            storyContentContainer.dispatchTouchEvent(event);
                        }
                        break;
                }
                // Returning true keeps this listener receiving the rest of each gesture.
                return true;
            }
        });
        addScrollListener();
        episodeTitle.setText(episode.getTitle());
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showSharePopup(false);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (autoReading) {
                    stopAutoRead();
                } else {
                    startAutoRead();
                }
            }
        });
    }

    private void onContentTapped() {
        // The first tap hides the newbie instructions and stores new_user as false so they stay
        // hidden on later visits. Every tap stops auto-read before revealing at most one message.
        if (newUser) {
            newbieInstruction.setVisibility(View.GONE);
            newUser = false;
            PreferenceHelper.getInstance(this).put("new_user",false);
        }
        stopAutoRead();
        if (episodesLoaded) {
            tryShowNextMessage();
        }
    }

    @Override public void onBackPressed() {
        // super requests finish first; the flag is set before onStop comes through the lifecycle,
        // so the stop report marks the episode as read.
        super.onBackPressed();
        backPressed = true;
    }

    private void showLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingProgressBar.setVisibility(View.GONE);
    }

    private void showTitleBar() {
        titleBarShown = true;
        // setAnimation followed by start plays the slide while the visibility changes at once.
        Animation anim =
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_top_in);
        titleBar.setAnimation(anim);
        anim.start();
        titleBar.setVisibility(View.VISIBLE);
    }

    private void hideTitleBar() {
        titleBarShown = false;
        Animation anim =
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_top_out);
        titleBar.setAnimation(anim);
        anim.start();
        titleBar.setVisibility(View.GONE);
    }

    private void showPlayButton() {
        // Reached from a long press. It shows the play button and starts auto-read at once, so the
        // button then works as pause.
        Animation anim =
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        playButton.setVisibility(View.VISIBLE);
        playButton.setAnimation(anim);
        anim.start();
        startAutoRead();
    }

    private void hidePlayButton() {
        Animation anim =
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        playButton.setAnimation(anim);
        anim.start();
        playButton.setVisibility(View.GONE);
    }

    private void startAutoRead() {
        autoReading = true;
        // Keeps the screen on while auto-reading; stopAutoRead clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        showMessage("滑动屏幕或点击暂停按钮可以退出自动播放");
        playButton.setBackgroundResource(R.mipmap.icon_read_pause);
        scheduleAutoRead();
    }

    private void stopAutoRead() {
        // Also acts when only the button is visible, so a button left showing gets hidden. A timer
        // already posted stays queued, and the chain ends when its next run finds autoReading
        // false.
        if (autoReading || playButton.getVisibility() == View.VISIBLE) {
            autoReading = false;
            playButton.setBackgroundResource(R.mipmap.icon_read_play);
            hidePlayButton();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void scheduleAutoRead() {
        // Each run reveals at most one message and posts the next run, so a single chain continues
        // until autoReading is cleared.
        Runnable autoReadRunnable = new Runnable() {
            @Override public void run() {
                if (autoReading) {
                    tryShowNextMessage();
                    scheduleAutoRead();
                }
            }
        };
        // The wait grows with the length of the last revealed message: steps times autoReadDelay.
        handler.postDelayed(autoReadRunnable, getAutoReadSteps() * autoReadDelay);
    }

    private int getAutoReadSteps() {
        // One step per 8 characters, plus one, using integer division. A 20-character message
        // gives 20 / 8 + 1 = 3 steps, which at speed 2 (500 ms each) waits 1500 ms; a length of 0
        // gives 1 step.
        return currentContentLength / 8 + 1;
    }

    @Override protected void onResume() {
        super.onResume();
        // Coming back from a share target's screen resumes this activity, which closes the share
        // spinner whatever the share result was.
        dismissShareProgress();
    }

    ProgressDialog progressDialog;

    private void showShareProgress() {
        // Built once and reused. It is cancelable so the user can close it if the share flow does
        // not come back.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setMessage("分享中...");
        }
        progressDialog.show();
    }

    private void dismissShareProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void reportStory() {
        // On success the server's own message is shown; a code other than 1 is thrown to the error
        // consumer.
        storyRepository.reportEpisode(episodeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override public void accept(@NonNull Response response)
                            throws Exception {
                        if (1 != response.getSuccess()) {
                            throw new StoryException(response.getMessage());
                        }
                        showSuccess(response.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(@NonNull Throwable throwable) throws Exception {
                        showError(throwable.toString());
                    }
                });
    }

    private void toggleFavorite() {
        // Switches the subscription on the server and shows the returned state. The icon lookup
        // assumes sharePopup exists, which holds because this runs only from the board's favorite
        // icon.
        storyRepository.subscribeStory(episodeId, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override public void accept(@NonNull Response response)
                            throws Exception {
                        if (1 != response.getSuccess()) {
                            throw new StoryException(response.getMessage());
                        }
                        String responseStr = DataUtil.getDecryptedJSONDataInString(
                                response.getEncryptedJSONDataInString());
                        JSONObject responsejson = new JSONObject(
                                responseStr);
                        // The stored status is what showSharePopup reads to pick the favorite icon
                        // the next time the board opens.
                        episode.setEpisodeSubscriptionStatus(responsejson.getInt("subscription"));//客户端需要保存数据设置是否订阅状态 1是 0否
                        ImageView iconFavorite = (ImageView) sharePopup.getContentView().findViewById(R.id.iconFavorite);
                        if (responsejson.getInt("subscription") == 1) {
                            iconFavorite.setBackgroundResource(R.mipmap.icon_collected);
                        } else {
                            iconFavorite.setBackgroundResource(R.mipmap.icon_collected_not_yet);
                        }
                        episode.setSubscriptionCount(responsejson.getInt("subscription_count"));
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(@NonNull Throwable throwable) throws Exception {
                        showError(throwable.toString());
                    }
                });
    }

    private void onLongPress() {
        // Ignored while auto-reading or before the messages load, so a long press can't start a
        // second timer chain.
        if (!autoReading && episodesLoaded) {
            showPlayButton();
        }
    }

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // Share targets show the spinner and hand off to ShareHelper with shareResultListener;
            // favorite and report go straight to the server and leave the board open.
            switch (v.getId()) {
                case R.id.iconWeixin:
                    showShareProgress();
                    ShareHelper.shareToWeixin(episode, ReadStoryActivity.this, shareResultListener);
                    break;
                case R.id.iconWeixinCircle:
                    showShareProgress();
                    ShareHelper.shareToWeixinCircle(episode, ReadStoryActivity.this, shareResultListener);
                    break;
                case R.id.iconWeibo:
                    showShareProgress();
                    ShareHelper.shareToWeibo(episode, ReadStoryActivity.this, shareResultListener);
                    break;
                case R.id.iconQQ:
                    showShareProgress();
                    ShareHelper.shareToQQ(episode, ReadStoryActivity.this, shareResultListener);
                    break;
                case R.id.iconFavorite:
                    toggleFavorite();
                    break;
                case R.id.iconReport:
                    reportStory();
                    break;
            }
        }
    };

    private UMShareListener shareResultListener = new UMShareListener() {
        @Override public void onStart(SHARE_MEDIA share_media) {

        }

        @Override public void onResult(SHARE_MEDIA share_media) {
            showSuccess("分享成功");
            // Reports the share to the server, which may unlock the paid part of the episode.
            String shareStr = "";
            // Each handled platform maps to a channel code for the server; any other platform
            // leaves shareStr at its initial value.
            if (share_media == SHARE_MEDIA.WEIXIN) {
                shareStr = "wxsession";
            }
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareStr = "wxtimeline";
            }
            if (share_media == SHARE_MEDIA.SINA) {
                shareStr = "sina";
            }
            if (share_media == SHARE_MEDIA.QQ) {
                shareStr = "qq";
            }
            storyRepository.shareEpisode(episode.getEpisodeID(), shareStr)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response>() {
                        @Override public void accept(@NonNull Response response)
                                throws Exception {
                            if (1 != response.getSuccess()) {
                                throw new StoryException(response.getMessage());
                            }
                            // A reply without data skips parsing. With data, an unlock of 1 clears
                            // the pay flag only while the head message is still a pay node, so a
                            // repeated share shows no second notice.
                            if (!StringUtils.isEmpty(response.getEncryptedJSONDataInString())) {
                                String responseStr = DataUtil.getDecryptedJSONDataInString(
                                        response.getEncryptedJSONDataInString());
                                JSONObject responsejson = new JSONObject(
                                        responseStr);
                                if (responsejson.has("unlock")) {
                                    if (responsejson.getInt("unlock") == 1) {
                                        if (pendingMessages.size() > 0 && pendingMessages.get(
                                                0).getIsPayNode() == 1) {
                                            pendingMessages.get(0).setIsPayNode(0);
                                            showSuccess("已成功解锁，您可以继续阅读本篇文章了~");
                                        }
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override public void accept(@NonNull Throwable throwable) throws Exception {
                            showError(throwable.toString());
                        }
                    });
        }

        @Override public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Failure and cancel only show a notice; the share spinner closes in onResume.
            showError("分享失败：" + throwable.getMessage());
        }

        @Override public void onCancel(SHARE_MEDIA share_media) {
            showMessage("取消分享");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the share API, which the share callbacks above rely on
        // for flows that return through another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
