/*
 * Lists submitted stories fetched page by page from a remote data source, with pull-to-refresh and
 * load-more driven by a SwipeToLoadLayout. onCreate creates the shared submittedStories list,
 * hands that same list to the adapter and wires the listeners. onResume and refresh reset
 * pageIndex to 0 before calling loadStories; load-more calls it without resetting. Results arrive
 * on the main thread, where they replace or extend the shared list, advance pageIndex and switch
 * between the list view and an empty-state view. Tapping a row opens either the editor or the info
 * page, depending on the story's review state.
 */
package cc.storytelling.ui.story.submit.my.story.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.data.api.StoryService;
import cc.storytelling.data.model.SubmittedStory;
import cc.storytelling.data.source.remote.RemoteStoryDataSource;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.ui.adapter.SelectionListener;
import cc.storytelling.ui.base.decoration.FirstItemSpacingDecoration;
import cc.storytelling.ui.story.read.main.StoryInfoPage;
import cc.storytelling.ui.story.submit.edit.EditStoryInformation;
import cc.storytelling.util.DensityUtil;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyStoryActivity extends ToastActivity implements OnRefreshListener, OnLoadMoreListener {
	/**
	 * Also bound to the on-screen back button, so tapping it behaves exactly like the system back
	 * key.
	 */
	@OnClick(R.id.backBtn) @Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@BindView(R.id.swipe_target) protected RecyclerView storyListRecyclerView;
	@BindView(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;

	protected LinearLayoutManager layoutManager;
	protected StoryListAdapter storyListAdapter;

	@BindView(R.id.myStoryView) RelativeLayout myStoryView;
	@BindView(R.id.noStoryAtAllView) RelativeLayout noStoryAtAllView;

	/**
	 * Number of pages loaded so far. loadStories turns it into the request offset and
	 * onStoriesLoaded sets it past the page received after each success; a request made at zero
	 * replaces the list.
	 */
	int pageIndex = 0;
	/**
	 * The adapter holds this same list by reference, so after initData it is only cleared and
	 * refilled, never reassigned.
	 */
	List<SubmittedStory> submittedStories;
	StoryService.DataSource storyDataSource;

	@OnClick(R.id.submitTitleBarButton) void onSubmitStoryTitleBarButtonClick() {
		// Passes an empty story ID, whereas a row tap passes the tapped story's own ID.
		EditStoryInformation.start(this, "");
	}

	@OnClick(R.id.submitButton) void onSubmitStoryButtonClick() {
		EditStoryInformation.start(this, "");
	}

	private void initData() {
		submittedStories = new ArrayList<>();
		storyDataSource = new RemoteStoryDataSource();
	}

	@BindView(R.id.submitTitleBarButton) TextView submitTitleBarButton;

	public static void start(Context context) {
		context.startActivity(new Intent(context, MyStoryActivity.class));
	}

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_story);
		ButterKnife.bind(this);

		// initData must run before initViews, because initViews hands submittedStories to the
		// adapter and the list would still be null otherwise.
		initData();
		initViews();
		bindRefreshListeners();
	}

	private void bindRefreshListeners() {
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
	}

	protected void initViews() {
		layoutManager = new LinearLayoutManager(this);
		storyListRecyclerView.setLayoutManager(layoutManager);
		storyListRecyclerView.addItemDecoration(new FirstItemSpacingDecoration(DensityUtil.dp2px(this, 16.0f)));

		storyListAdapter = new StoryListAdapter(submittedStories, this);
		storyListAdapter.setOnItemClickListener(new SelectionListener() {
			@Override public void onIndexSelected(int index) {
				SubmittedStory story = storyListAdapter.getItem(index);
				int reviewState = story.getReviewState();
				// States below 2 reopen the story in the editor, state 2 opens its info page, and
				// any higher state ignores the tap.
				if (reviewState < 2) {
					EditStoryInformation.start(MyStoryActivity.this, story.getStoryID());
				} else if (reviewState == 2) {
					StoryInfoPage.start(story.getStoryID(), MyStoryActivity.this, false);
				}
			}
		});

		storyListRecyclerView.setAdapter(storyListAdapter);
		storyListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Start loading more once the list has stopped at its bottom
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// Direction 1 checks downward, so false means the list is resting at its
					// bottom and load-more is started.
					if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
						swipeToLoadLayout.setLoadingMore(true);
					}
				}
			}
		});
	}

	private void loadStories() {
		// Requests by offset: pageIndex 0 asks from 0 and pageIndex 2 from 40. The call runs on
		// the io scheduler and delivers on the main thread, so both handlers below can touch
		// views. The reply is placed by the page it asked for, so a reply that arrives after a
		// later request was started still replaces or extends the list rightly.
		final int requestedPage = pageIndex;
		disposables.add(storyDataSource.getSubmittedStories(requestedPage * 20)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<SubmittedStory>>() {
					@Override public void accept(@NonNull List<SubmittedStory> submittedStories) throws Exception {
						onStoriesLoaded(submittedStories);
					}

					public void onStoriesLoaded(@NonNull List<SubmittedStory> storiesResponse) throws Exception {
						// A first-page result replaces the list instead of appending, which is how
						// refresh and onResume show fresh data rather than duplicates.
						if (requestedPage == 0) {
							submittedStories.clear();
						}
						submittedStories.addAll(storiesResponse);

						storyListAdapter.notifyDataSetChanged();
						// Incremented only on success, so a failed load-more retries the same
						// offset next time.
						pageIndex = requestedPage + 1;
						swipeToLoadLayout.setLoadingMore(false);
						swipeToLoadLayout.setRefreshing(false);

						// The empty state is judged on the whole list, not the latest page, so an
						// empty page after earlier ones keeps the list view showing.
						if (submittedStories.size() == 0) {
							noStoryAtAllView.setVisibility(View.VISIBLE);
							submitTitleBarButton.setVisibility(View.GONE);
							myStoryView.setVisibility(View.GONE);
						} else {
							noStoryAtAllView.setVisibility(View.GONE);
							submitTitleBarButton.setVisibility(View.VISIBLE);
							myStoryView.setVisibility(View.VISIBLE);
						}
					}
				}, new Consumer<Throwable>() {
					@Override public void accept(@NonNull Throwable throwable) throws Exception {
						onLoadError(throwable);
					}

					public void onLoadError(@NonNull Throwable throwable) throws Exception {
						// Both indicators are stopped because this one error path serves refresh
						// and load-more alike; pageIndex stays unchanged.
						swipeToLoadLayout.setLoadingMore(false);
						swipeToLoadLayout.setRefreshing(false);
						showError(throwable.toString());
					}
				}));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page every time the screen comes back to the front, including on
		// return from the editor or info page it launched.
		pageIndex = 0;
		loadStories();
	}

	@Override
	public void onRefresh() {
		pageIndex = 0;
		loadStories();
	}

	@Override
	public void onLoadMore() {
		// Keeps pageIndex, so the offset continues after the pages already shown.
		loadStories();
	}

}
