/*
 * Home screen that shows the stories of one category in a two-column staggered grid, with
 * pull-to-refresh, load-more and a popup for switching category. A refresh resets pageIndex to 0
 * and a load-more keeps it. Both call loadStories, which fetches the page for pageIndex and
 * categoryId; on success it replaces or extends the stories the StoryAdapter displays and advances
 * pageIndex. Choosing a category in the popup updates categoryId and puts the swipe layout into
 * its refreshing state. Requests are gathered in a CompositeDisposable, which is cleared in
 * onDestroy.
 */
package cc.storytelling.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.storytelling.R;
import cc.storytelling.application.CSApplication;
import cc.storytelling.data.api.StoryService;
import cc.storytelling.data.model.Category;
import cc.storytelling.data.model.Story;
import cc.storytelling.data.model.User;
import cc.storytelling.data.source.remote.RemoteStoryDataSource;
import cc.storytelling.ui.adapter.SelectionListener;
import cc.storytelling.ui.base.BroadcastFragment;
import cc.storytelling.ui.base.ToastActivity;
import cc.storytelling.ui.base.decoration.LeadingTwoSpacingDecoration;
import cc.storytelling.ui.story.read.main.StoryInfoPage;
import cc.storytelling.util.DensityUtil;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BroadcastFragment implements View.OnClickListener, OnRefreshListener
        , OnLoadMoreListener {
    SwipeToLoadLayout refreshLayout;
    RecyclerView recyclerView;
    List<Story> stories;
    private StoryService.DataSource dataSource;
    private StoryAdapter adapter;
    private PopupWindow categoryPopup;
    /**
     * Index of the next page to request. It is reset to 0 on refresh and goes up by one after each
     * non-empty page.
     */
    private int pageIndex = 0;                  //当前页索引
    /**
     * Category whose stories are loaded. It starts as the user's latest category and is changed by
     * selectCategory.
     */
    private int categoryId = 0;                   //当前分类id
    private TextView categoryNameView;
    private RelativeLayout titleBar;
    /**
     * Holds every story subscription so onDestroy can dispose of them together; clear also leaves
     * the container usable again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and handed to the adapter in initRecyclerView.
        stories = new ArrayList<>();
        dataSource = new RemoteStoryDataSource();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRefreshLayout(view);
        initRecyclerView(view);
        initTitleBar(view);
        // No load call follows this line. The first fetch depends on the swipe layout calling
        // onRefresh once it is set refreshing, so refreshLayout has to be initialized before this
        // point.
        refreshLayout.setRefreshing(true);
    }

    private void initRefreshLayout(View view) {
        refreshLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

    }

    private void initTitleBar(View view) {
        titleBar = (RelativeLayout) view.findViewById(R.id.home_page_title);
        RelativeLayout chooseCategory = (RelativeLayout) view.findViewById(R.id.choose_category);
        chooseCategory.setOnClickListener(this);
        categoryNameView = (TextView) view.findViewById(R.id.home_page_category_name);

        // The starting category is the user's most recent one. The title shows its name only when
        // a category with a matching id is found; otherwise the layout's default text stays.
        User user = CSApplication.getInstance().getCurrentUser();
        categoryId = user.getLatestStoryCategory();
        List<Category> categories = user.getStoryCategory();
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            // Category ids are strings and are parsed here, so a non-numeric id throws
            // NumberFormatException.
            if (Integer.parseInt(category.getCategoryID()) == categoryId) {
                categoryNameView.setText(category.getCategoryTitle());
                break;
            }
        }
    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        int padding = DensityUtil.dpToPx(getActivity(), 8);
        recyclerView.setPadding(padding, 0, padding, 0);
        // Two vertical columns of cells with varying heights, which is why item views size their
        // covers by aspect ratio.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new StoryAdapter(getActivity(), stories);
        adapter.setItemClickListener(new SelectionListener() {
            @Override
            public void onIndexSelected(int pos) {
                Story story = adapter.getItem(pos);
                // Opens the info page of the story at the clicked adapter position.
                StoryInfoPage.start(story.getStoryId(), getContext(), false);
            }
        });
        recyclerView.setAdapter(adapter);

        //添加分割线
        final int spacing = DensityUtil.dpToPx(getContext(), 16);
        // A spacing of 16dp, converted to pixels, is passed to the decoration.
        recyclerView.addItemDecoration(new LeadingTwoSpacingDecoration(spacing));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more starts only when scrolling has stopped and the list cannot scroll
                // further down (direction 1). Reaching the bottom then puts the swipe layout into
                // the same loading-more state that a pull gesture would.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动到底
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        refreshLayout.setLoadingMore(true);
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadStories();
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at the first page. The old stories stay visible until the response
        // arrives and the success handler clears them.
        pageIndex = 0;
        loadStories();
    }

    private void loadStories() {
        // With no current user, no request is made.
        if (CSApplication.getInstance().getCurrentUser() != null) {
            // categoryId is sent as a string. The disposable is kept so onDestroy can cancel a
            // pending request.
            disposables.add(dataSource.getStoriesByCategory(pageIndex, categoryId+ "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Story>>() {
                        @Override
                        public void accept(@NonNull List<Story> stories) throws Exception {
                            onStoriesLoaded(stories);
                        }

                        public void onStoriesLoaded(@NonNull List<Story> stories) throws Exception {
                            // Both indicators are stopped because this handler serves refresh and
                            // load-more alike.
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setLoadingMore(false);
                            // An empty page ends paging. Load more stays disabled until a later
                            // non-empty first page turns it back on. An empty refresh empties the
                            // list, so a category without stories shows none of the previous one's.
                            if (stories.size() == 0) {
                                refreshLayout.setLoadMoreEnabled(false);
                                if (pageIndex == 0) {
                                    HomeFragment.this.stories.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                //刷新操作，清空之前的数据
                                if (pageIndex == 0) {
                                    HomeFragment.this.stories.clear();
                                    refreshLayout.setLoadMoreEnabled(true);
                                    adapter.notifyDataSetChanged();
                                }
                                adapter.appendItems(stories);
                                // The insert position is pageIndex times 20, matching a page size
                                // of 20. For example, after two pages pageIndex is 2, so a third
                                // page of 20 stories is reported at positions 40 to 59.
                                adapter.notifyItemRangeInserted(pageIndex * 20, stories.size());
                                //加载页+1
                                pageIndex += 1;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable error) throws Exception {
                            onError(error);
                        }

                        // Casts the host activity to ToastActivity, so a different host throws
                        // ClassCastException. Both spinners are stopped so the user can pull
                        // again.
                        public void onError(@NonNull Throwable e) throws Exception {
                            ((ToastActivity) getActivity()).showError(e.toString());
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setLoadingMore(false);
                        }
                    }));
        }
    }

    @Override
    public void onDestroy() {
        // Clearing before super disposes of any request still running, so its callbacks no longer
        // reach this fragment's views.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // dataSource is normally made in onCreate; this guard only creates one if it is still
        // missing.
        if (dataSource == null) {
            dataSource = new RemoteStoryDataSource();
        }
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {

    }

    private void selectCategory(Category category) {
        categoryNameView.setText(category.getCategoryTitle());
        // Parsing the string id keeps categoryId numeric, in the form loadStories sends. The
        // refreshing state set next drives a reload from page 0.
        categoryId = Integer.parseInt(category.getCategoryID());
        refreshLayout.setRefreshing(true);
    }

    private void showCategoryPanel() {
        // A fresh content view and adapter are built on every open, while the PopupWindow itself
        // is created once and reused.
        View contentView = View.inflate(getContext(), R.layout.category_panel, null);
        ListView listView = (ListView) contentView.findViewById(R.id.list_view_category);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<Category> categories = CSApplication.getInstance().getCategories();
                // Clears the checked flag on every category object and hides the check mark on the
                // rows currently shown. This relies on the adapter being built from the same
                // getCategories call, so parent.getCount() matches the list size.
                for (int i = 0; i < parent.getCount(); i++) {
                    categories.get(i).setChecked(false);
                    View v = parent.getChildAt(i);
                    // rows scrolled out of view have no child view
                    if (v != null) {
                        v.findViewById(R.id.image_view_checked).setVisibility(View.GONE);
                    }
                }
                Category category = categories.get(position);
                category.setChecked(true);
                // Only the tapped row is given its check mark directly; other rows take their
                // state from isChecked when they are bound again.
                view.findViewById(R.id.image_view_checked).setVisibility(View.VISIBLE);
                selectCategory(category);

                // dismiss is overridden below to animate first, so the popup closes only after the
                // slide-out ends.
                categoryPopup.dismiss();
            }
        });

        CategoryAdapter categoryAdapter = new CategoryAdapter(getContext(), CSApplication.getInstance().getCategories());
        listView.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();

        if (categoryPopup == null) {
            // Anonymous subclass whose dismiss plays the slide-out animation on the panel. The
            // real dismiss, reached through dismissPopup, runs only when that animation ends.
            categoryPopup = new PopupWindow(getContext()) {
                void dismissPopup() {
                    super.dismiss();
                }

                @Override
                public void dismiss() {
                    // Looks the panel up in the current content view, which is replaced on each
                    // open, so the animation targets the latest panel.
                    View view = getContentView().findViewById(R.id.category_panel);
                    Animation animation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.push_top_out);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            dismissPopup();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    view.startAnimation(animation);
                }
            };
            categoryPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            categoryPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable together with outside-touchable lets taps outside the popup
            // dismiss it through the animated dismiss.
            categoryPopup.setBackgroundDrawable(new BitmapDrawable());
            categoryPopup.setFocusable(true);
            categoryPopup.setOutsideTouchable(true);
        }

        // The whole content fades in while the panel itself slides in from the top.
        Animation animation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.fade_in);
        contentView.startAnimation(animation);
        categoryPanel = (LinearLayout) contentView.findViewById(R.id.category_panel);
        animation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.push_top_in);
        categoryPanel.startAnimation(animation);


        View.OnClickListener dismissOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissCategoryPanel();
            }
        };

        // Taps on the dismiss zone also go through the animated dismiss.
        contentView.findViewById(R.id.dismissZone).setOnClickListener(dismissOnClickListener);

        categoryPopup.setContentView(contentView);
        //获取titlebar的坐标位置
        int[] location = new int[2];
        // Gets the title bar's screen coordinates so the popup can be placed just below it. For
        // example, a bar at y 50 that is 120 pixels tall puts the popup at y 170.
        titleBar.getLocationOnScreen(location);
        int titleBarY = location[1];
        categoryPopup.showAtLocation(titleBar, Gravity.TOP, 0, titleBarY + titleBar.getHeight());
        categoryPopup.update();
    }

    /**
     * Panel of the most recently opened popup content, reassigned on every open.
     */
    private LinearLayout categoryPanel;

    public void dismissCategoryPanel() {
        categoryPopup.dismiss();
    }

    //几个控件的点击事件
    @Override
    public void onClick(View v) {
        // Only the category chooser is handled; clicks from other ids are ignored.
        switch (v.getId()) {
            case R.id.choose_category:
                showCategoryPanel();
                break;
        }
    }
}
