/*
 * Base screen for a paged, pull-to-refresh list of stories fetched from the remote source.
 * onCreate runs a fixed sequence: the subclass's initParams fills endpoint, userId, title, sort
 * and action settings, then the list and repository are made, the views set up and the first page
 * requested. Refresh resets pageIndex to 0 and turns load-more back on; load-more asks for the
 * page at pageIndex. When a subclass enables actions, a long press offers one action chosen by
 * actionType, which removes the story locally and sends the matching request in the background.
 */
package cc.storytelling.ui.story.list;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.data.api.StoryService;
import cc.storytelling.data.exception.StoryException;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.Story;
import cc.storytelling.data.source.remote.RemoteStoryDataSource;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.ui.base.adapter.ItemLongClickListener;
import cc.storytelling.ui.adapter.SelectionListener;
import cc.storytelling.ui.base.decoration.FirstItemSpacingDecoration;
import cc.storytelling.ui.story.read.main.StoryInfoPage;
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

public abstract class BaseStoryListActivity extends ToastActivity
        implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Values for actionType; the default -1 matches neither, so the long-press switch does
     * nothing.
     */
    public static final int ACTION_CANCEL_COLLECT = 0;
    public static final int ACTION_DELETE = 1;

    protected StoryService.DataSource storyRepository;
    protected LinearLayoutManager layoutManager;
    protected VerticalStoryListAdapter storyAdapter;
    /**
     * Package-private list of loaded stories, filled by loadStories and trimmed by the long-press
     * actions.
     */
    List<Story> stories;

    protected String endpoint;
    protected String userId;
    protected int sortType = 0;
    /**
     * Next page to request; it advances only after a non-empty reply and is reset to 0 by refresh.
     */
    protected int pageIndex = 0;
    protected boolean actionEnabled = false;
    protected int actionType = -1;

    protected String pageTitle;

    @BindView(R.id.progress_bar_loading)
    ProgressBar progressBar;

    @BindView(R.id.title_name)
    protected TextView tvTitle;

    @BindView(R.id.swipe_target)
    protected RecyclerView storyListRecyclerView;

    @BindView(R.id.swipeToLoadLayout)
    protected SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Called first in onCreate, before any view setup, so the values set here decide the endpoint,
     * the title and whether the long-press listener is installed.
     */
    public abstract void initParams();

    @Override
    @OnClick(R.id.backBtn)
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_list);
        ButterKnife.bind(this);

        // initParams must precede setupRecyclerView, which reads actionEnabled, and initData must
        // precede it too, since the adapter is built from stories.
        initParams();
        initData();
        setupTitle();
        setupRecyclerView();
        setupSwipeLayout();
        loadStories();
    }

    private void setupSwipeLayout() {
        // The activity itself handles both gestures through onRefresh and onLoadMore.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    protected void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        storyListRecyclerView.setLayoutManager(layoutManager);
        // 16dp is converted to pixels for the first item's spacing.
        storyListRecyclerView.addItemDecoration(new FirstItemSpacingDecoration(DensityUtil.dpToPx(this, 16f)));
        storyAdapter = new VerticalStoryListAdapter(stories, this);
        storyAdapter.setOnItemClickListener(new SelectionListener() {
            @Override
            public void onIndexSelected(int index) {
                // Opens StoryInfoPage for the clicked story's id.
                StoryInfoPage.start(storyAdapter.getItem(index).getStoryId(),
                        BaseStoryListActivity.this, false);
            }
        });

        // itemActionListener is a field initializer, so it already exists when onCreate runs; only
        // actionEnabled decides here.
        if (actionEnabled && itemActionListener != null)
            storyAdapter.setOnItemLongClickListener(itemActionListener);

        storyListRecyclerView.setAdapter(storyAdapter);

        // auto-loading when we reach the bottom of the screen
        storyListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 means downward: when scrolling stops and the list cannot move
                // further down, the layout is put in its loading-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    private ItemLongClickListener itemActionListener = new ItemLongClickListener() {
        @Override
        public void onItemLongClick(final int index) {
            if (stories == null)
                return;

            // index is the adapter position at press time; the dialog's handler reads stories at
            // that same index when its item is chosen.
            switch (actionType) {
                case ACTION_CANCEL_COLLECT:
                    new AlertDialog.Builder(BaseStoryListActivity.this, R.style.MyAlertDialogStyle)
                            .setItems(new String[]{"取消收藏"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The story is removed from the list and the adapter notified
                                    // right away, without waiting for the request's result.
                                    Story story = stories.get(index);
                                    cancelCollect(story);
                                    stories.remove(index);
                                    storyAdapter.notifyItemRemoved(index);
                                }
                            }).show();
                    break;
                case ACTION_DELETE:
                    new AlertDialog.Builder(BaseStoryListActivity.this, R.style.MyAlertDialogStyle)
                            .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Story story = stories.get(index);
                                    deleteStory(story);
                                    stories.remove(index);
                                    storyAdapter.notifyItemRemoved(index);
                                }
                            }).show();
                    break;
            }
        }
    };

    private void deleteStory(Story story) {
        // A response counts as success only when getSuccess is 1; otherwise the StoryException
        // thrown in the success consumer is passed by RxJava to the error consumer, so both
        // failure paths end in showError.
        storyRepository.deleteReadStories(story.getStoryId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(@NonNull Response response) throws Exception {
                        if (1 != response.getSuccess())
                            throw new StoryException(response.getMessage());
                        showSuccess(response.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e)
                            throws Exception {
                        showError(e.toString());
                    }
                });
    }

    private void cancelCollect(Story story) {
        // Same success check and error path as deleteStory, but sends subscribeStory with the
        // story's id.
        storyRepository.subscribeStory("", story.getStoryId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(@NonNull Response response) throws Exception {
                        if (1 != response.getSuccess())
                            throw new StoryException(response.getMessage());
                        showSuccess(response.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e)
                            throws Exception {
                        showError(e.toString());
                    }
                });
    }

    /**
     * Uses pageTitle as set by initParams.
     */
    protected void setupTitle() {
        tvTitle.setText(pageTitle);
    }

    /**
     * Creates the story list and the remote repository that setupRecyclerView and loadStories both
     * use.
     */
    private void initData() {
        stories = new ArrayList<>();
        storyRepository = new RemoteStoryDataSource();
    }

    // pages hold 20 stories each
    protected void loadStories() {
        // The offset is the number of stories already loaded. For example, pageIndex 2 requests
        // from offset 40. The reply is placed by the page it asked for, so a reply that arrives
        // after a later request was started still replaces or extends the list rightly.
        final int requestedPage = this.pageIndex;
        storyRepository.searchStories(endpoint, userId, requestedPage * 20, sortType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Story>>() {
                    @Override
                    public void accept(@NonNull List<Story> storyList)
                            throws Exception {
                        // Both indicators are cleared whichever gesture started the request.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);

                        // first page: drop the old items
                        if (requestedPage == 0) {
                            // Clearing before the add keeps a refresh from stacking the new first
                            // page under the old items.
                            stories.clear();
                            storyAdapter.notifyDataSetChanged();
                        }

                        // An empty page ends paging: load-more stays off until onRefresh turns it
                        // back on, and pageIndex is left unchanged.
                        if (storyList.size() == 0)
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        else {
                            stories.addAll(storyList);
                            storyAdapter.notifyDataSetChanged();
                            pageIndex = requestedPage + 1;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable)
                            throws Exception {
                        // On failure pageIndex is not moved, so the next load-more asks for the
                        // same page again.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        showError(throwable.toString());
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the reply replace the list instead of extending it.
        this.pageIndex = 0;
        swipeToLoadLayout.setLoadMoreEnabled(true);
        loadStories();
    }

    @Override
    public void onLoadMore() {
        loadStories();
    }
}
