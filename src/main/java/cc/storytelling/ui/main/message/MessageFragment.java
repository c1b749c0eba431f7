/*
 * Shows the system messages in a paged list with pull-to-refresh and load-more, and marks messages
 * as read. onCreate sets up the backing list and a remote data source; each onCreateView binds
 * views, builds the adapter and starts a load. loadMessages requests a page at an offset of
 * pageIndex times 20 on an IO thread and applies the result on the main thread, where page 0
 * replaces the list and an empty page ends paging until onRefresh. A row tap marks its message
 * read locally and on the server, updates the host's badge and may open a story; the mark-all
 * button does the same for the whole list.
 */
package cc.storytelling.ui.main.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.storytelling.R;
import cc.storytelling.data.api.MessageApi;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.SystemMessage;
import cc.storytelling.data.source.remote.SystemMessageRemoteDataSource;
import cc.storytelling.ui.base.BroadcastFragment;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.ui.adapter.ItemAndAvatarClickListener;
import cc.storytelling.ui.main.MainActivity;
import cc.storytelling.ui.story.read.main.StoryInfoPage;
import cc.storytelling.ui.user.profile.UserProfileActivity;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BroadcastFragment implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.swipe_target)
    RecyclerView messageRecyclerView;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    MessageAdapter adapter;

    LinearLayoutManager layoutManager;

    List<SystemMessage> messages;

    /**
     * Counts non-empty pages received since the last refresh; with two such pages it is 2 and the
     * next request uses offset 40.
     */
    private int pageIndex = 0;

    MessageApi.MessageService messageService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "hit");
        messages = new ArrayList<>();
        messageService = new SystemMessageRemoteDataSource();
    }

    @OnClick(R.id.markAllAsRead)
    public void onMarkAllAsReadClick() {
        if (messages != null) {
            for (SystemMessage message : messages) {
                message.setReadMark(1);
            }
            // Rebinding every row makes MessageItemView.bind() hide each read sign; the host must
            // be a MainActivity for the badge call.
            adapter.notifyDataSetChanged();
            ((MainActivity) getActivity()).clearMessageBadge();
        }

        // The server request goes out whatever the local state, and its outcome does not undo the
        // local marks.
        markAllMessagesAsRead();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);
        initViews();
        // pageIndex is not reset here, so when the view is rebuilt while the fragment lives on,
        // this fetches the page after the last one received and appends it to the kept list.
        loadMessages();
        Log.e("onCreateView", "hit");
        return view;
    }

    private void loadMessages() {
        // offset of the page to load, 20 messages per page
        messageService.getMessages(pageIndex * 20).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SystemMessage>>() {
                       @Override
                       public void accept(@NonNull List<SystemMessage> systemMessages) throws Exception {
                           onMessagesLoaded(systemMessages);
                       }

                       public void onMessagesLoaded(@NonNull List<SystemMessage> systemMessages) throws Exception {
                           // The same callback serves refresh and load-more, so both indicators
                           // are stopped whichever one started the request.
                           swipeToLoadLayout.setRefreshing(false);
                           swipeToLoadLayout.setLoadingMore(false);

                           // A refresh keeps the old rows on screen until its first page arrives
                           // and only then replaces them.
                           if (pageIndex == 0) {
                               messages.clear();
                               adapter.notifyDataSetChanged();
                           }

                           // An empty page ends paging. Load-more stays off until onRefresh() turns it
                           // back on.
                           if (systemMessages.size() == 0) {
                               swipeToLoadLayout.setLoadMoreEnabled(false);
                           } else {
                               messages.addAll(systemMessages);
                               adapter.notifyDataSetChanged();
                               pageIndex++;
                           }
                       }
                   },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                onLoadError(throwable);
                            }

                            // pageIndex is left unchanged, so the next refresh or load-more
                            // retries the same offset; the host must be a ToastActivity.
                            public void onLoadError(@NonNull Throwable throwable) throws Exception {
                                ((ToastActivity) getActivity()).showError(throwable.toString());
                                swipeToLoadLayout.setRefreshing(false);
                                swipeToLoadLayout.setLoadingMore(false);
                            }
                        });
    }

    private void initViews() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        messageRecyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(getContext(), messages);
        adapter.setListener(new ItemAndAvatarClickListener() {
            @Override
            public void onItemClick(int position) {
                ToastActivity host = (ToastActivity) getActivity();
                SystemMessage message = adapter.getItem(position);
                // A read mark of 1 means read, so a second tap on the same message sends no
                // request and decrements the badge count only once.
                if (message.getReadMark() != 1) {
                    message.setReadMark(1);
                    // Only the visible row is updated here instead of rebinding the whole list.
                    RecyclerView.ViewHolder vh = messageRecyclerView.findViewHolderForAdapterPosition(position);
                    ((MessageItemView) vh.itemView).hideReadSign();
                    markMessageAsRead(message);
                    ((MainActivity) getActivity()).decrementUnreadCount();
                }
                // Only messages with a positive story ID open a story page; others are just marked
                // read.
                if (Long.valueOf(message.getStoryID()) > 0) {
                    StoryInfoPage.start(message.getStoryID(), host, false);
                }
            }

            @Override
            public void onAvatarClick(int position) {
                // An avatar tap opens the sender's profile.
                UserProfileActivity.start(getActivity(), adapter.getItem(position).getMessageSenderUserID());
            }
        });
        messageRecyclerView.setAdapter(adapter);
        messageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Direction 1 checks downward, so this fires once a scroll comes to rest with
                    // no more content below and puts the layout into its loading-more state.
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    private void markMessageAsRead(SystemMessage message) {
        // Fire-and-forget: the shared markDone callback ignores the response and markError only
        // shows the error.
        messageService.markRead(message.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(markDone, markError);
    }

    private void markAllMessagesAsRead() {
        messageService.markAllRead().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(markDone, markError);
    }

    // The read marks are already shown; a failed request is reported as a failed load is.
    private final Consumer<Response> markDone = new Consumer<Response>() {
        @Override
        public void accept(@NonNull Response response) throws Exception {
        }
    };

    private final Consumer<Throwable> markError = new Consumer<Throwable>() {
        @Override
        public void accept(@NonNull Throwable throwable) throws Exception {
            ((ToastActivity) getActivity()).showError(throwable.toString());
        }
    };

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {

    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next response replace the list, and re-enabling load-more
        // undoes the stop set by an earlier empty page.
        pageIndex = 0;
        swipeToLoadLayout.setLoadMoreEnabled(true);
        loadMessages();
    }

    @Override
    public void onLoadMore() {
        // Uses the current pageIndex, so after one non-empty page the request offset is 20.
        loadMessages();
    }
}
