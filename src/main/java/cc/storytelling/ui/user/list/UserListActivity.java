/*
 * Shows a paged list of followers or followed accounts, either the viewer's own (the TYPE_MY_
 * types) or another user's, chosen by the user id and type passed to start. onCreate reads those
 * extras, sets the title and the list, then loads page 0. The scroll listener asks for more pages
 * while hasMore holds, and each page of up to 20 users is appended to the list the adapter
 * displays. A row's follow button calls setFollow either directly or through a confirm dialog, and
 * the server's reply updates both the user object and that row's button.
 */
package cc.storytelling.ui.user.list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.data.api.UserApi;
import cc.storytelling.data.model.DataUtil;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.remote.RemoteUserDataSource;
import cc.storytelling.ui.base.EndlessScrollListener;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.ui.base.adapter.ItemActionListener;
import cc.storytelling.ui.user.profile.UserProfileActivity;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserListActivity extends ToastActivity {

	/**
	 * The four list types; the one passed to start selects both the title text and the request
	 * that loadPage makes.
	 */
	public static final int TYPE_OTHER_FANS = 0;
	public static final int TYPE_OTHER_FOLLOWING = 1;
	public static final int TYPE_MY_FANS = 2;
	public static final int TYPE_MY_FOLLOWING = 3;

	@BindView(R.id.recycler_view_user_list) RecyclerView userList;
	@BindView(R.id.text_view_title) TextView title;
	@BindView(R.id.progress_bar_loading) ProgressBar progressBar;

	LinearLayoutManager layoutManager;
	UserListAdapter adapter;
	List<User> users;
	UserApi.UserService dataSource;
	/**
	 * Only the TYPE_OTHER_ requests use targetUserId, so it may be absent for the TYPE_MY_ lists.
	 */
	private String targetUserId;
	private int listType = TYPE_MY_FANS;
	/**
	 * hasMore turns false after a short page and then blocks every later loadPage call. page
	 * counts the pages already appended, so page * 20 is the offset of the next one.
	 */
	private boolean hasMore = true;
	private int page = 0;

	private void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * These extra keys must match the ones readIntent reads; a missing type falls back to
	 * TYPE_MY_FANS there.
	 */
	public static void start(Context context, String userId, int listType) {
		Intent intent = new Intent(context, UserListActivity.class);
		intent.putExtra("user_id", userId);
		intent.putExtra("user_list_type", listType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);
		ButterKnife.bind(this);
		dataSource = new RemoteUserDataSource();
		users = new ArrayList<>();
		// readIntent has to run before updateTitle and loadPage, because both switch on listType.
		readIntent();
		updateTitle();
		setupList();
		loadPage(0);
	}

	private void updateTitle() {
		// A type outside the four constants leaves the title as the layout sets it.
		switch (listType) {
			case TYPE_MY_FANS:
				title.setText("我的粉丝");
				break;
			case TYPE_MY_FOLLOWING:
				title.setText("我的关注");
				break;
			case TYPE_OTHER_FANS:
				title.setText("TA的粉丝");
				break;
			case TYPE_OTHER_FOLLOWING:
				title.setText("TA的关注");
				break;
		}
	}

	private void setupList() {
		layoutManager = new LinearLayoutManager(this);
		userList.setLayoutManager(layoutManager);
		// onLoadMore ignores its pageNumber argument and passes the page field instead, which only
		// advances when a page arrives. After the first page loads the field is 1, so the next
		// request asks from offset 20.
		userList.addOnScrollListener(new EndlessScrollListener(layoutManager) {
			@Override
			public void onLoadMore(int pageNumber) {
				loadPage(UserListActivity.this.page);
			}
		});

		// The adapter gets the same users list object that loadPage later appends to before
		// calling notifyDataSetChanged.
		adapter = new UserListAdapter(users, this);
		adapter.setListener(new ItemActionListener() {
			@Override
			public void onItemClick(int position) {

			}

			@Override
			public void onAvatarClick(int position) {
				String userId = users.get(position).getUserId();
				UserProfileActivity.start(UserListActivity.this, userId);
			}

			@Override
			public void onButtonClick(int position) {
				User user = users.get(position);
				// 0 and 2: not followed yet, 1 and 3: already followed
				switch (user.getFollowStatus()) {
					case 0:
					case 2:
						setFollow(true, user, position);
						break;
					case 1:
					case 3:
						showUnfollowDialog(user, position);
						break;
				}
			}
		});
		userList.setAdapter(adapter);
	}

	private void showUnfollowDialog(final User user, final int position) {
		// The negative button has no listener, so it only closes the dialog; only the positive
		// button unfollows.
		new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
				.setTitle("取消关注")
				.setMessage("\n确定要取消对 \"" + user.getNickname() + "\" 的关注吗？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setFollow(false, user, position);
					}
				})
				.show();
	}

	private void setFollow(boolean follow, final User user, final int position) {
		showProgress();
		// The request runs on the io scheduler and its result is handled on the main thread, where
		// views may be touched.
		dataSource.followAccount(follow, user.getUserId())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Response>() {
					@Override
					public void accept(@NonNull Response response) throws Exception {
						hideProgress();
						// A success value of 1 means the reply holds data; the payload goes
						// through DataUtil to a JSON string with the new follow status and the
						// counts.
						if (response.getSuccess() == 1) {
							String jsonString = DataUtil.getDecryptedJSONDataInString(response.getEncryptedJSONDataInString());
							JSONObject jsonObject = new JSONObject(jsonString);
							int followStatus = jsonObject.getInt("followed");

							int followerCount = jsonObject.getInt("author_follower_count");
							int followingCount = jsonObject.getInt("author_following_count");

							// Storing the reply on the user object lets any later bind of this row
							// show the new status.
							user.setFollowerCount(followerCount);
							user.setFollowingCount(followingCount);
							user.setFollowStatus(followStatus);
							// Reaches the row by its position to update only the button; this cast
							// assumes every row is a UserListItemView, which holds because the
							// adapter creates only that view type. A row scrolled out of sight has
							// no holder; it shows the new status from user when bound again.
							RecyclerView.ViewHolder holder = userList.findViewHolderForAdapterPosition(position);
							if (holder != null) {
								((UserListItemView) holder.itemView).updateFollowButton(followStatus);
							}
						} else {
							// Throwing here, like a JSON parse failure above, makes RxJava pass
							// the exception to the error consumer below, which hides the progress
							// bar and shows the message.
							throw new Exception(response.getMessage());
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						hideProgress();
						showError(throwable.toString());
					}
				});
	}

	private void readIntent() {
		targetUserId = getIntent().getStringExtra("user_id");
		listType = getIntent().getIntExtra("user_list_type", TYPE_MY_FANS);
	}

	private void loadPage(int page) {
		// Once a short page has been seen, scroll-triggered calls stop here without showing
		// progress.
		if (!hasMore)
			return;
		showProgress();
		// Each type maps to one data source call, with an offset of page times 20, so page 2 asks
		// from offset 40. A type outside the four leaves request null, and nothing is fetched.
		Observable<List<User>> request = null;
		switch (listType) {
			case TYPE_MY_FANS:
				request = dataSource.getMyFollowers(page * 20);
				break;
			case TYPE_MY_FOLLOWING:
				request = dataSource.getMyFollowing(page * 20);
				break;
			case TYPE_OTHER_FANS:
				request = dataSource.getFollowers(targetUserId, page * 20);
				break;
			case TYPE_OTHER_FOLLOWING:
				request = dataSource.getFollowing(targetUserId, page * 20);
				break;
		}
		if (request != null) {
			// The subscription is kept in disposables, which is inherited from the base activity.
			disposables.add(request.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<List<User>>() {
						@Override
						public void accept(@NonNull List<User> users) throws Exception {
							hideProgress();
							// a page with fewer than 20 users is the last one
							if (users.size() < 20) {
								hasMore = false;
							}
							UserListActivity.this.users.addAll(users);
							adapter.notifyDataSetChanged();
							// The page field advances only on success, so a failed page is
							// requested again at the same offset on the next scroll trigger.
							UserListActivity.this.page = UserListActivity.this.page + 1;
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(@NonNull Throwable throwable) throws Exception {
							hideProgress();
							showError(throwable.toString());
						}
					}));
		}
	}

	/**
	 * The layout's back button is bound to this method, so it behaves like the system back key.
	 */
	@Override
	@OnClick(R.id.backBtn)
	public void onBackPressed() {
		super.onBackPressed();
	}

}
