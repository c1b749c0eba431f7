/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager that asks the subclass for the
 * next page as the list nears its end. After each request it waits until the item count grows past
 * the last recorded count before it may request again. Pages are numbered from 1 upward.
 */
package cc.storytelling.ui.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener
{

	public static String TAG = EndlessScrollListener.class.getSimpleName();

	public abstract void onLoadMore(int page);

	int visibleItemCount, totalItemCount, firstVisibleItem;
	private int previousTotalItemCount = 0;
	private boolean loading = true;
	private int visibleThreshold = 10;
	private int currentPage = 0;
	private LinearLayoutManager layoutManager;

	public EndlessScrollListener(LinearLayoutManager layoutManager)
	{
		this.layoutManager = layoutManager;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy)
	{
		super.onScrolled(recyclerView, dx, dy);
		this.visibleItemCount = recyclerView.getChildCount();
		this.totalItemCount = this.layoutManager.getItemCount();
		this.firstVisibleItem = this.layoutManager.findFirstVisibleItemPosition();
		if ((this.loading) && (this.totalItemCount > this.previousTotalItemCount))
		{
			this.loading = false;
			this.previousTotalItemCount = this.totalItemCount;
		}
		// Example: with 50 items, 8 visible and the first visible at position 32, 50 - 8 = 42 <=
		// 32 + 10, so the next page is requested.
		if ((!this.loading) && (this.totalItemCount - this.visibleItemCount <= this.firstVisibleItem + this.visibleThreshold))
		{
			this.currentPage++;
			onLoadMore(this.currentPage);
			this.loading = true;
		}
	}
}
