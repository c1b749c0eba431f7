/*
 * Shows one episode's comments in a RecyclerView and lets the user like, reply to, report, delete
 * and post them. Likes, reports, deletes, posts and loads run as RxJava calls on the io scheduler,
 * and their results are handled on the main thread. The comments field is one list shared with
 * CommentListAdapter, so loads append into it and then notify the adapter. loadFirstPage() empties
 * the list, fetches hot comments plus the first page of new comments and, on success, leaves page
 * at 1. loadNextPage() is triggered by SwipeToLoadLayout or by scrolling to the bottom and fetches
 * at offset page * 20. A reply target picked in the list is held in two fields until onSendClick()
 * posts it and resetInput() clears it.
 */
package cc.storytelling.ui.story.comment.list;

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
import cc.storytelling.util.StringUtils;
import cc.storytelling.data.api.StoryService;
import cc.storytelling.data.exception.NoDataException;
import cc.storytelling.data.exception.StoryException;
import cc.storytelling.data.model.Comment;
import cc.storytelling.data.model.DataUtil;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.source.remote.RemoteStoryDataSource;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.ui.story.comment.chat.ChatActivity;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen listing an episode's comments, with pull-to-refresh and load-more through
 * SwipeToLoadLayout; onRefresh() reloads page one and onLoadMore() loads the next page.
 */
public class CommentActivity extends ToastActivity implements OnRefreshListener, OnLoadMoreListener {
	@BindView(R.id.progress_bar_loading)
	ProgressBar loadingProgressBar;
	@BindView(R.id.editTextComment)
	EditText editTextComment;
	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;
	@BindView(R.id.swipe_target)
	RecyclerView commentContainer;

	StoryService.DataSource dataSource;
	String episodeId;
	/**
	 * The same list instance is handed to the adapter in initRecyclerView(). It is only ever
	 * cleared in place and is assigned once in initData(), so the adapter keeps seeing it.
	 */
	private List<Comment> comments;
	private CommentListAdapter adapter;
	private LinearLayoutManager layoutManager;
	/**
	 * Counts the comment pages loaded so far: 0 while a first-page load runs, 1 after it succeeds,
	 * and one more after each full next page of 20.
	 */
	private int page = 0;
	/**
	 * An empty string means a top-level comment. onReplyClick() sets both reply fields,
	 * resetInput() clears them, and onSendClick() passes them to postComment as they stand.
	 */
	private String replyToCommentId = "";
	private String replyToUserId = "";


	@OnClick(R.id.backBtn)
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The extra key must match the one initData() reads back.
	 */
	public static void start(Context context, String episodeId) {
		Intent starter = new Intent(context, CommentActivity.class);
		starter.putExtra("episode_id", episodeId);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		ButterKnife.bind(this);

		// Views must be bound before this setup. initData() runs before initRecyclerView() because
		// the adapter is built around the comments list, and loadFirstPage() comes last because it
		// notifies that adapter.
		initRefreshLayout();
		initData();
		initRecyclerView();
		loadFirstPage();
	}

	private void initRefreshLayout() {
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
	}

	private void initData() {
		episodeId = getIntent().getStringExtra("episode_id");
		dataSource = new RemoteStoryDataSource();
		comments = new ArrayList<>();
	}

	private void initRecyclerView() {
		layoutManager = new LinearLayoutManager(this);
		commentContainer.setLayoutManager(layoutManager);

		adapter = new CommentListAdapter(this, comments, new CommentListAdapter.CommentActionListener() {
			@Override
			public void onLikeClick(final int position) {
				// The comment and position are captured when the row is tapped and reused when the
				// response arrives.
				final Comment comment = adapter.getItem(position);

				dataSource.likeComment(comment.getCommentID())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<Response>() {
							@Override
							public void accept(@NonNull Response response) throws Exception {
								// The row's holder is looked up only when the response arrives,
								// using the position from the click.
								CommentListAdapter.CommentViewHolder holder = (CommentListAdapter.CommentViewHolder) commentContainer.findViewHolderForAdapterPosition(position);
								if (response.getSuccess() == 1) {
									String responseText = DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString());
									JSONObject JSONResponse = new JSONObject(responseText);

									// The values start from the comment's current ones, so a key
									// missing from the response leaves that value unchanged. For
									// example, a reply carrying only good = 1 sets the status but
									// keeps the old count.
									int likeCount = comment.getLikeCount();
									int likeStatus = comment.getLikeStatus();

									if (JSONResponse.has("good")) {
										likeStatus = JSONResponse.getInt("good");
										comment.setLikeStatus(likeStatus);
									}

									if (JSONResponse.has("notice_good_count")) {
										likeCount = JSONResponse.getInt("notice_good_count");
										comment.setLikeCount(likeCount);
									}

									holder.bindLikeState(likeStatus, likeCount);
								}
							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(@NonNull Throwable throwable) throws Exception {

							}
						});
			}


			@Override
			public void onReplyClick(int position) {
				// The hint names the user being replied to, and the two ids stay set until
				// resetInput() runs after a send or a row tap.
				Comment parentComment = adapter.getItem(position);
				editTextComment.setHint("回复 " + parentComment.getNickname());
				replyToCommentId = parentComment.getCommentID();
				replyToUserId = parentComment.getCommentUserID();

				// The field is focused first so the soft keyboard opens on it.
				editTextComment.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editTextComment, InputMethodManager.SHOW_IMPLICIT);
			}

			@Override
			public void onChatClick(int position) {
				Comment rootComment = adapter.getItem(position);
				ChatActivity.start(CommentActivity.this, rootComment.getCommentID());
			}

			@Override
			public void onItemClick(int position) {
				// Tapping a row cancels any pending reply and closes the keyboard.
				resetInput();
				InputMethodManager imm = (InputMethodManager)
						getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editTextComment.getWindowToken(), 0);
				editTextComment.clearFocus();
			}

			@Override
			public void onMoreClick(final int position) {
				final Comment comment = adapter.getItem(position);

				String[] options;

				// Delete is offered only when the comment's author id equals the current user's
				// id, so case 1 below can be chosen only by the author.
				if (comment.getCommentUserID().equals(CSApplication.getInstance().getCurrentUser().getUserId())) {
					options = new String[]{"举报评论", "删除评论"};
				} else {
					options = new String[]{"举报评论"};
				}

				new AlertDialog.Builder(CommentActivity.this, R.style.MyAlertDialogStyle).
						setItems(options, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// which is the index into options, and 0 is always report.
								switch (which) {
									case 0:
										reportComment(comment);
										break;
									case 1:
										deleteComment(comment, position);
										break;
									default:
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
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// When scrolling stops and the list cannot scroll down any further, this
					// starts load-more, which ends up calling onLoadMore().
					if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
						swipeToLoadLayout.setLoadingMore(true);
					}
				}
			}
		});
	}

	private void deleteComment(final Comment comment, final int position) {
		// Shows the spinner; the success and error consumers both hide it again.
		loadingProgressBar.setVisibility(View.VISIBLE);

		dataSource
				.deleteComment(comment.getCommentID())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Response>() {
					@Override
					public void accept(@NonNull Response response) throws Exception {
						loadingProgressBar.setVisibility(View.GONE);

						if (1 == response.getSuccess()) {
							// The item is looked up by identity now, so the adapter is told its
							// current position; a list reloaded since the dialog opened no longer
							// holds it, and nothing is removed.
							int index = comments.indexOf(comment);
							if (index >= 0) {
								comments.remove(index);
								adapter.notifyItemRemoved(index);
							}
							showSuccess(response.getMessage());
						} else {
							// Throwing inside the success consumer hands the exception to the
							// error consumer below, so a refused delete shows the server message
							// as an error.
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
	 * Follows the same flow as deleteComment() but leaves the list untouched on success.
	 */
	private void reportComment(Comment comment) {
		loadingProgressBar.setVisibility(View.VISIBLE);

		dataSource
				.reportComment(comment.getCommentID())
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
	 * Restores the default hint and clears both reply ids, so the next send is a top-level
	 * comment.
	 */
	private void resetInput() {
		editTextComment.setHint("发表你的评论");
		editTextComment.setText("");
		replyToCommentId = "";
		replyToUserId = "";
	}

	/**
	 * Page and the shared list are reset synchronously before the request, so the fetch below asks
	 * for page 0.
	 */
	private void loadFirstPage() {
		page = 0;
		comments.clear();
		adapter.notifyDataSetChanged();

		// Hot comments are fetched first; flatMap then zips that list with page zero of new
		// comments into one list.
		dataSource.getHotComments(episodeId)
				.onErrorReturn(new Function<Throwable, List<Comment>>() {
					@Override
					public List<Comment> apply(@NonNull Throwable throwable) throws Exception {
						if (throwable instanceof NoDataException) {
							// If no hot comments were found, use an empty list instead.
							return new ArrayList<>();
						} else {
							// Any failure other than NoDataException is rethrown and reaches the
							// error consumer.
							throw (Exception) throwable;
						}
					}
				})
				.flatMap(new Function<List<Comment>, ObservableSource<List<Comment>>>() {
					@Override
					public ObservableSource<List<Comment>> apply(@NonNull List<Comment> hotComments) throws Exception {
						return Observable.zip(
								Observable.just(hotComments),
								dataSource.getCommentsPage(episodeId, page),
								new BiFunction<List<Comment>, List<Comment>, List<Comment>>() {
									@Override
									public List<Comment> apply(@NonNull List<Comment> hotComments, @NonNull List<Comment> newComments) throws Exception {
										if (hotComments.size() > 0 && newComments.size() > 0) {
											// Assuming that the hot comment list is not empty,
											// we set the first item of the new comment list as NewComment
											newComments.get(0).setFirstNewComment(true);
										}
										if (newComments.size() > 0) {
											newComments.get(0).setFirstItem(true);
										}
										// The hot list itself becomes the result. For example, 3
										// hot and 20 new comments give 23 items, and the new
										// comment at index 3 is flagged both as first item and as
										// first new comment.
										hotComments.addAll(newComments);
										return hotComments;
									}
								});
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<Comment>>() {
					@Override
					public void accept(@NonNull List<Comment> comments) throws Exception {
						// The shared list was emptied and the adapter told when the load started;
						// notifyDataSetChanged() then redraws everything.
						adapter.appendItems(comments);
						adapter.notifyDataSetChanged();
						// Page becomes 1, so the next loadNextPage() asks for offset 20.
						page += 1;

						swipeToLoadLayout.setRefreshing(false);
						swipeToLoadLayout.setLoadingMore(false);
						// Load-more is re-enabled here, since loadNextPage() switches it off once
						// a short page arrives.
						swipeToLoadLayout.setLoadMoreEnabled(true);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						showError(throwable.toString());
						swipeToLoadLayout.setRefreshing(false);
						swipeToLoadLayout.setLoadingMore(false);
					}
				});
	}

	void loadNextPage() {
		// Page is turned into an item offset of 20 per page; with page 2 this requests items from
		// 40 on.
		dataSource.getCommentsPage(episodeId, page * 20)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<Comment>>() {
					@Override
					public void accept(@NonNull List<Comment> comments) throws Exception {
						// This is read before appending so it is the position of the first new
						// row.
						int lastIndex = CommentActivity.this.comments.size();
						adapter.appendItems(comments);
						adapter.notifyItemRangeInserted(lastIndex, comments.size());

						swipeToLoadLayout.setRefreshing(false);
						swipeToLoadLayout.setLoadingMore(false);

						// A full page of 20 or more means more may follow. A shorter one, say 7
						// items, ends paging until loadFirstPage() re-enables it. On failure page
						// stays the same, so a retry asks for the same offset.
						if (comments.size() >= 20) {
							page += 1;
						} else {
							swipeToLoadLayout.setLoadMoreEnabled(false);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						showError(throwable.toString());
						swipeToLoadLayout.setRefreshing(false);
						swipeToLoadLayout.setLoadingMore(false);
					}
				});
	}

	@OnClick(R.id.tvSendCommentBtn)
	void onSendClick() {
		String commentText = editTextComment.getText().toString();

		// Empty text only shows a warning and sends nothing.
		if (StringUtils.isEmpty(commentText)) {
			showWarning("请先输入评论");
		} else {
			dataSource
					.postComment(episodeId, commentText, replyToUserId, replyToCommentId)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Response>() {
						@Override
						public void accept(@NonNull Response response) throws Exception {
							if (response.getSuccess() == 1) {
								// After a successful post the whole list is reloaded from page
								// zero so the new comment shows, and then the reply state and text
								// are cleared.
								loadFirstPage();
								showSuccess("评论成功");
								resetInput();
							} else {
								// This is thrown to route the server message to the error
								// consumer.
								throw new Exception(response.getMessage());
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(@NonNull Throwable throwable) throws Exception {
							showError(throwable.toString());
						}
					});
		}
	}

	@Override
	public void onRefresh() {
		loadFirstPage();
	}

	@Override
	public void onLoadMore() {
		loadNextPage();
	}
}
