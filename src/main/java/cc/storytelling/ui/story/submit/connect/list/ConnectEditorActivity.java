/*
 * Shows a paged list of editor messages for one story and lets the user post a new message or
 * reply to one. It also offers like, report, delete and open-thread actions on each item. onCreate
 * binds the views, reads the story id, builds the adapter over the shared comments list and loads
 * the first page. Pull-to-refresh goes to loadComments, while pull-up or scrolling to the bottom
 * goes to loadMoreComments. Every data-source call runs on an io thread and delivers its result on
 * the main thread, where the list, adapter and swipe layout are updated. The two reply-target
 * fields are set by a reply tap, cleared by resetReplyState and read by onSendClick.
 */
package cc.storytelling.ui.story.submit.connect.list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.api.StoryService.DataSource;
import cc.storytelling.data.exception.StoryException;
import cc.storytelling.data.model.Comment;
import cc.storytelling.data.model.DataUtil;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.source.remote.RemoteStoryDataSource;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.ui.story.submit.connect.chat.ConnectEditorChatActivity;
import cc.storytelling.util.StringUtils;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements both swipe listeners itself, so refresh and load-more gestures land in onRefresh and
 * onLoadMore.
 */
public class ConnectEditorActivity extends ToastActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.progress_bar_loading)
    ProgressBar loadingProgressBar;

    @BindView(R.id.editTextComment)
    EditText editTextComment;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView commentContainer;

    private LinearLayoutManager layoutManager;
    private ConnectEditorCommentAdapter adapter;

    /**
     * The same list instance is handed to the adapter in setupRecyclerView; loadComments clears it
     * and deleteComment removes from it, so it must exist before the adapter is built.
     */
    private List<Comment> comments;
    /**
     * Next-page counter: 0 before the first load and 1 after it; loadMoreComments multiplies it by
     * 20 to get the request offset, e.g. page 2 asks from item 40.
     */
    private int page = 0;

    String storyId;
    DataSource dataSource;
    /**
     * Empty strings mean a top-level message; a reply tap fills both with the tapped comment's
     * ids, and onSendClick passes them unchanged to sendEditorMessage.
     */
    private String replyToCommentId = "";
    private String replyToUserId = "";

    /**
     * The back button is bound to this method by click annotation, so it behaves exactly like the
     * system back key.
     */
    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The story id travels as the "story_id" extra, which initData reads back.
     */
    public static void start(Context context, String storyId) {
        Intent intent = new Intent(context, ConnectEditorActivity.class);
        intent.putExtra("story_id", storyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);

        // Views are bound first, and the steps after that run in dependency order: listeners, then
        // the list and data source, then the adapter over that list, then the first load, which
        // calls into the adapter.
        initListeners();
        initData();
        setupRecyclerView();
        loadComments();
    }

    private void initListeners() {
        swipeToLoadLayout.setOnRefreshListener(ConnectEditorActivity.this);
        swipeToLoadLayout.setOnLoadMoreListener(ConnectEditorActivity.this);
    }

    private void initData() {
        this.storyId = getIntent().getStringExtra("story_id");
        this.dataSource = new RemoteStoryDataSource();
        this.comments = new ArrayList<>();
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        commentContainer.setLayoutManager(layoutManager);
        // Each item callback receives an adapter position and looks up its comment through
        // adapter.getItem.
        adapter = new ConnectEditorCommentAdapter(this, comments, new ConnectEditorCommentAdapter.CommentActionListener() {
            @Override
            public void onReplyClick(int position) {
                final Comment comment = adapter.getItem(position);

                // Switches the input into reply mode: the hint names the target author and the two
                // ids are stored for onSendClick.
                editTextComment.setHint("回复 " + comment.getNickname());
                replyToCommentId = comment.getCommentID();
                replyToUserId = comment.getCommentUserID();

                // Focus is requested before asking for the soft keyboard, which opens for the
                // focused field.
                editTextComment.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editTextComment, InputMethodManager.SHOW_IMPLICIT);
            }

            @Override
            public void onLikeClick(int position) {
                final Comment comment = adapter.getItem(position);
                dataSource.likeComment(comment.getCommentID())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Response>() {
                            @Override
                            public void accept(@NonNull Response response) throws Exception {
                                // The holder is looked up when the response arrives, so it is
                                // whichever holder shows that position at that moment.
                                ConnectEditorCommentAdapter.ConnectEditorCommentViewHolder holder = (ConnectEditorCommentAdapter.ConnectEditorCommentViewHolder) commentContainer.findViewHolderForAdapterPosition(position);

                                if (response.getSuccess() == 1) {
                                    // The payload is decrypted to a JSON string first. "good" and
                                    // "notice_good_count" are each applied only if present;
                                    // otherwise the comment's current status or count is kept, so
                                    // bindLike always receives a complete pair.
                                    String data = DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString());
                                    JSONObject likeObject = new JSONObject(data);
                                    int likeCount = comment.getLikeCount();
                                    int likeStatus = comment.getLikeStatus();

                                    if (likeObject.has("good")) {
                                        likeStatus = likeObject.getInt("good");
                                        comment.setLikeStatus(likeStatus);
                                    }

                                    if (likeObject.has("notice_good_count")) {
                                        likeCount = likeObject.getInt("notice_good_count");
                                        comment.setLikeCount(likeCount);
                                    }

                                    holder.bindLike(likeStatus, likeCount);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Like failures are ignored.
                            }
                        });
            }

            @Override
            public void onReadChatClick(int position) {
                Comment comment = adapter.getItem(position);
                ConnectEditorChatActivity.start(ConnectEditorActivity.this, comment.getCommentID());
            }

            @Override
            public void onItemClick(int position) {
                // Tapping an item body leaves reply mode: the text and reply ids are cleared, the
                // keyboard is hidden and focus is dropped.
                resetReplyState();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editTextComment.getWindowToken(), 0);
                editTextComment.clearFocus();
            }

            @Override
            public void onMoreClick(int position) {
                final Comment comment = adapter.getItem(position);
                // Comments whose author id equals the current user's id get a two-entry menu and
                // all others a one-entry menu. The dialog index therefore maps 0 to report and 1
                // to delete, and 1 can only be chosen on the user's own comments.
                String[] actionsArray = comment.getCommentUserID().equals(CSApplication.getInstance().getCurrentUser().getUserId()) ?
                        new String[]{"举报评论", "删除评论"} :
                        new String[]{"举报评论"};
                new AlertDialog.Builder(ConnectEditorActivity.this, R.style.MyAlertDialogStyle).setItems(actionsArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                reportComment(comment);
                                break;
                            case 1:
                                deleteComment(comment, position);
                                break;
                        }
                    }
                }).show();
            }
        });
        commentContainer.setAdapter(adapter);
        commentContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Start loading more once scrolling stops at the bottom of the list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    // Puts the swipe layout into its load-more state, as a pull-up would, so
                    // loading proceeds through onLoadMore.
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    /**
     * The progress bar shows for the duration of the call and is hidden on both outcomes. A
     * response whose success is not 1 is thrown inside the success consumer, and RxJava routes
     * that to the error consumer, so the server message reaches showError.
     */
    private void deleteComment(final Comment comment, final int position) {
        loadingProgressBar.setVisibility(View.VISIBLE);
        dataSource.deleteComment(comment.getCommentID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(@NonNull Response response) throws Exception {
                        loadingProgressBar.setVisibility(View.GONE);

                        if (1 == response.getSuccess()) {
                            // Removes the comment by object, then notifies the position captured
                            // when the menu was opened.
                            comments.remove(comment);
                            adapter.notifyItemRemoved(position);
                            showSuccess(response.getMessage());
                        } else {
                            throw new StoryException(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        loadingProgressBar.setVisibility(View.GONE);
                        showError(throwable.toString());
                    }
                });
    }

    /**
     * Same flow as deleteComment, but the list is left unchanged on success.
     */
    private void reportComment(final Comment comment) {
        loadingProgressBar.setVisibility(View.VISIBLE);
        dataSource.reportComment(comment.getCommentID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(@NonNull Response response) throws Exception {
                        loadingProgressBar.setVisibility(View.GONE);

                        if (1 == response.getSuccess()) {
                            showSuccess(response.getMessage());
                        } else {
                            throw new StoryException(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        loadingProgressBar.setVisibility(View.GONE);
                        showError(throwable.toString());
                    }
                });
    }

    /**
     * Restores top-level mode: the default hint, empty text and both reply ids emptied.
     */
    private void resetReplyState() {
        editTextComment.setHint("发表你的评论");
        editTextComment.setText("");
        replyToCommentId = "";
        replyToUserId = "";
    }

    /**
     * Full reload: page is reset to 0 and the list is emptied and notified before the request, so
     * old items disappear at once. On success the first batch is appended, page becomes 1, both
     * indicators stop and load-more is re-enabled, which undoes a disable left by
     * loadMoreComments. On failure only the indicators stop, and the list stays empty.
     */
    private void loadComments() {
        page = 0;
        comments.clear();
        adapter.notifyDataSetChanged();
        dataSource.getEditorMessages(storyId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Comment>>() {
                    @Override
                    public void accept(@NonNull List<Comment> pageComments) throws Exception {
                        adapter.appendItems(pageComments);
                        adapter.notifyDataSetChanged();

                        page++;
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setLoadMoreEnabled(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        showError(throwable.toString());
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                });
    }

    /**
     * Requests from offset page × 20, so right after a full load it asks from 20. A batch of 20 or
     * more advances page, making the next offset 40. A shorter batch disables load-more until
     * loadComments runs again. Errors leave page unchanged, so the same offset is requested next
     * time.
     */
    void loadMoreComments() {
        dataSource.getEditorMessages(storyId, page * 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Comment>>() {
                    @Override
                    public void accept(@NonNull List<Comment> pageComments) throws Exception {
                        // The size is read before appending, so the notified range starts at the
                        // old end; e.g. 20 existing plus 7 new notifies positions 20 through 26.
                        int lastCount = comments.size();
                        adapter.appendItems(pageComments);
                        adapter.notifyItemRangeInserted(lastCount, pageComments.size());

                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);

                        if (pageComments.size() >= 20) {
                            page++;
                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        showError(throwable.toString());
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                });
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tvSendCommentBtn)
    void onSendClick() {
        // Only non-empty text is sent, together with the current reply ids (empty for a top-level
        // message). On success the whole list is reloaded from the start so the new message
        // appears, and then the text and reply state are reset. A failed response is thrown into
        // the error consumer, as in deleteComment.
        String comment = editTextComment.getText().toString();

        if (!StringUtils.isEmpty(comment)) {
            dataSource.sendEditorMessage(storyId, comment, replyToUserId, replyToCommentId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response>() {
                        @Override
                        public void accept(@NonNull Response response) throws Exception {
                            if (response.getSuccess() == 1) {
                                loadComments();
                                showSuccess("评论成功");
                                resetReplyState();
                            } else {
                                throw new Exception(response.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {

                            showError(throwable.toString());
                        }
                    });
        } else {
            showWarning("请先输入评论");
        }
    }

    @Override
    public void onRefresh() {
        loadComments();
    }

    @Override
    public void onLoadMore() {
        loadMoreComments();
    }
}
