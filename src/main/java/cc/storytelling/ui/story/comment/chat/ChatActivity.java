/*
 * Shows a paged list of chat comments for the comment id passed in the starting intent. onCreate
 * reads the id, creates the remote data source and an empty list for the adapter, registers this
 * activity for both swipe-layout callbacks, sets up the recycler view, and loads the first page.
 * loadComments asks for items at offset pageIndex * 20 and adds the result to the list; onRefresh resets
 * the page to 0 before loading, while onLoadMore loads at the current page.
 */
package cc.storytelling.ui.story.comment.chat;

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
import cc.storytelling.data.api.StoryService;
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

public class ChatActivity extends ToastActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView commentContainer;

    StoryService.DataSource dataSource;

    LinearLayoutManager layoutManager;
    ChatListAdapter adapter;
    /**
     * Created in initData and given to the adapter; loadComments clears it when a response for
     * page 0 arrives.
     */
    List<Comment> comments;
    String commentId;

    /**
     * Zero-based page counter; the request offset is pageIndex * 20, so pageIndex 2 asks from item
     * 40.
     */
    int pageIndex = 0;

    public static void start(Context context, String id) {
        Intent starter = new Intent(context, ChatActivity.class);
        starter.putExtra("comment_id", id);
        context.startActivity(starter);
    }

    @OnClick(R.id.backBtn)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);

        // initData has to run first: initRecyclerView hands comments to the adapter, and
        // loadComments needs commentId and dataSource.
        initData();
        initSwipeLayout();
        initRecyclerView();

        loadComments();
    }

    private void initData() {
        commentId = getIntent().getStringExtra("comment_id");
        dataSource = new RemoteStoryDataSource();
        comments = new ArrayList<>();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        commentContainer.setLayoutManager(layoutManager);
        adapter = new ChatListAdapter(comments, this);
        commentContainer.setAdapter(adapter);
        commentContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Start loading more once the list has stopped and can't scroll any further
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
    }

    void loadComments() {
        disposables.add(dataSource.getCommentReplies(commentId, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Comment>>() {
                    @Override
                    public void accept(@NonNull List<Comment> pageComments) throws Exception {
                        // A page-0 response replaces the list; later pages are added after
                        // lastPosition, which is the size before adding.
                        if (pageIndex == 0) {
                            comments.clear();
                            adapter.notifyDataSetChanged();
                        }
                        int lastPosition = comments.size();
                        adapter.appendItems(pageComments);
                        adapter.notifyItemRangeInserted(lastPosition, pageComments.size());
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // A page of 20 or more items advances pageIndex; a shorter page disables
                        // loading more in the swipe layout.
                        if (pageComments.size() >= 20) {
                            pageIndex++;
                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        // On failure pageIndex is left unchanged, so the next load asks for the
                        // same offset again.
                        showError(e.toString());
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                }));

    }

    private void initSwipeLayout() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onLoadMore() {
        loadComments();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next response clear the list before its items are added.
        pageIndex = 0;
        swipeToLoadLayout.setLoadMoreEnabled(true);
        loadComments();
    }

}
