// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): wraps the swipe_target child, shows the optional swipe_refresh_header / swipe_load_more_footer children while refreshing / loading more, and starts them by code or by pulling down at the top.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_REFRESHING = 1;
    private static final int STATUS_LOADING_MORE = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int refreshTriggerOffset;

    private View headerView;
    private View targetView;
    private View footerView;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean loadMoreEnabled = true;
    private int status = STATUS_DEFAULT;

    private float downY;
    private boolean pulling;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshTriggerOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = findChild("swipe_refresh_header");
        targetView = findChild("swipe_target");
        footerView = findChild("swipe_load_more_footer");
        if (targetView == null) {
            throw new IllegalStateException("Child with id swipe_target not found");
        }
        // Added again last, so the header and the footer are drawn over the target.
        for (View view : new View[]{headerView, footerView}) {
            if (view != null) {
                removeView(view);
                addView(view);
            }
        }
        updateStatusViews();
    }

    private View findChild(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        for (int i = 0; i < getChildCount(); i++) {
            if (id != 0 && getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enable) {
        this.loadMoreEnabled = enable;
    }

    /**
     * true starts a refresh when nothing is running, and the listener's onRefresh follows;
     * false ends a running refresh.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (status == STATUS_DEFAULT) {
                status = STATUS_REFRESHING;
                updateStatusViews();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == STATUS_REFRESHING && refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                });
            }
        } else if (status == STATUS_REFRESHING) {
            status = STATUS_DEFAULT;
            updateStatusViews();
        }
    }

    /**
     * true starts loading more when load-more is enabled and nothing is running, and the listener's
     * onLoadMore follows; false ends a running load.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (loadMoreEnabled && status == STATUS_DEFAULT) {
                status = STATUS_LOADING_MORE;
                updateStatusViews();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == STATUS_LOADING_MORE && loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                });
            }
        } else if (status == STATUS_LOADING_MORE) {
            status = STATUS_DEFAULT;
            updateStatusViews();
        }
    }

    /**
     * The header and the footer are only shown or hidden here. In the library they slide in with
     * the drag and the target moves with them. A header or footer that implements the library's
     * trigger interfaces is also told of each stage there. This stub does none of that.
     */
    private void updateStatusViews() {
        if (headerView != null) {
            headerView.setVisibility(status == STATUS_REFRESHING ? VISIBLE : GONE);
        }
        if (footerView != null) {
            footerView.setVisibility(status == STATUS_LOADING_MORE ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            // Only a pull down at the top is recognised. The library also starts loading more when
            // the user pulls up at the bottom of the target while load-more is enabled. In this
            // stub, loading more starts only through setLoadingMore(true).
            case MotionEvent.ACTION_MOVE:
                // A downward drag while the list is at its top becomes a pull to refresh.
                if (status == STATUS_DEFAULT && event.getY() - downY > touchSlop
                        && targetView != null && !targetView.canScrollVertically(-1)) {
                    pulling = true;
                }
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling && event.getY() - downY >= refreshTriggerOffset) {
                    setRefreshing(true);
                }
                pulling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                return true;
        }
        return pulling || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (targetView != null) {
            targetView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        int wrapWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int wrapHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        if (headerView != null) {
            measureChild(headerView, wrapWidth, wrapHeight);
        }
        if (footerView != null) {
            measureChild(footerView, wrapWidth, wrapHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        // The header and the footer lie over the top and the bottom of the target while shown.
        if (targetView != null) {
            targetView.layout(left, top, left + targetView.getMeasuredWidth(), top + targetView.getMeasuredHeight());
        }
        if (headerView != null) {
            headerView.layout(left, top, left + headerView.getMeasuredWidth(), top + headerView.getMeasuredHeight());
        }
        if (footerView != null) {
            footerView.layout(left, bottom - footerView.getMeasuredHeight(), left + footerView.getMeasuredWidth(), bottom);
        }
    }
}
