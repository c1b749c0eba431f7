/*
 * Shows a paged list of comments fetched for the comment id passed to start, inside a
 * SwipeToLoadLayout. onCreate binds the views, reads the intent, wires the swipe layout and list,
 * then loads page 0. onLoadMore loads the page at the current pageIndex, and onRefresh resets pageIndex to 0
 * before loading. The result handler clears comments on page 0, appends each page, and turns off
 * loading more once a page holds fewer than 20 items.
 */
package cc.storytelling.ui.story.submit.connect.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.data.api.StoryService.DataSource;
import cc.storytelling.data.model.Comment;
import cc.storytelling.data.source.remote.RemoteStoryDataSource;
import cc.storytelling.ui.base.ToastActivity;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ConnectEditorChatActivity extends ToastActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView commentContainer;

    LinearLayoutManager layoutManager;
    ConnectEditorChatAdapter adapter;

    List<Comment> comments;

    int pageIndex = 0;
    DataSource storyDataSource;
    String commentId;

    /**
     * The comment id travels in the "comment_id" extra, which initIntentData reads back.
     */
    public static void start(Context context, String targetCommentId) {
        Intent intent = new Intent(context, ConnectEditorChatActivity.class);
        intent.putExtra("comment_id", targetCommentId);
        context.startActivity(intent);
    }

    /**
     * Both the system back key and the backBtn view, through the generated binding, end up here.
     */
    @Override
    @OnClick(R.id.backBtn)
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        ButterKnife.bind(this);

        // The order matters: the data source and list must exist before initRecyclerView hands
        // comments to the adapter and before loadComments runs.
        initIntentData();
        initSwipeLayout();
        initRecyclerView();
        loadComments();
    }

    private void initIntentData() {
        commentId = getIntent().getStringExtra("comment_id");
        storyDataSource = new RemoteStoryDataSource();
        comments = new ArrayList<>();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        commentContainer.setLayoutManager(layoutManager);
        adapter = new ConnectEditorChatAdapter(comments, this);
        commentContainer.setAdapter(adapter);

        // When scrolling comes to rest and ViewCompat.canScrollVertically(recyclerView, 1) returns false, the layout is
        // switched into its loading-more state.
        commentContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
    }

    /**
     * Requests comments at an offset of pageIndex * 20, so page 2 starts at item 40. The 20 must
     * stay in step with the full-page test in the handler.
     */
    void loadComments() {
        disposables.add(storyDataSource
                .getEditorMessageReplies(commentId, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Comment>>() {
                    @Override
                    public void accept(@NonNull List<Comment> comments) throws Exception {
                        handleComments(comments);
                    }

                    public void handleComments(@NonNull List<Comment> comments) throws Exception {
                        // Page 0 is a fresh load, so earlier results are dropped before appending.
                        if (pageIndex == 0) {
                            ConnectEditorChatActivity.this.comments.clear();
                            adapter.notifyDataSetChanged();
                        }

                        // startIndex is read from comments before appendItems, and notifyItemRangeInserted then gets
                        // that start and the number of items just received.
                        int startIndex = ConnectEditorChatActivity.this.comments.size();
                        adapter.appendItems(comments);
                        adapter.notifyItemRangeInserted(startIndex, comments.size());

                        // stop the refresh and load-more indicators
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);

                        // A page of 20 or more items advances pageIndex. A shorter page switches
                        // load-more off.
                        if (comments.size() >= 20) {
                            pageIndex++;
                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    // A failure shows the error text and stops both indicators. pageIndex is left
                    // unchanged, so the next call asks for the same page again.
                    public void handleError(@NonNull Throwable error) throws Exception {
                        showError(error.toString());
                        // 刷新失败
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                }));
    }

    private void initSwipeLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * Loads the page at the current pageIndex, which the last full page already advanced.
     */
    @Override
    public void onLoadMore() {
        loadComments();
    }

    /**
     * Restarts from page 0. The handler then clears the list before appending.
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        swipeToLoadLayout.setLoadMoreEnabled(true);
        loadComments();
    }
}
