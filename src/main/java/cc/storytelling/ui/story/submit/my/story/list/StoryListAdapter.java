/*
 * Adapts the shared SubmittedStory list to RecyclerView rows. Each holder gets a new
 * SubmittedStoryListItemView, which is filled by position on every bind. Row taps are reported to
 * a SelectionListener as adapter positions.
 */
package cc.storytelling.ui.story.submit.my.story.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cc.storytelling.data.model.SubmittedStory;
import cc.storytelling.ui.adapter.BaseListAdapter;
import cc.storytelling.ui.adapter.SelectionListener;

import java.util.List;

public class StoryListAdapter extends BaseListAdapter<SubmittedStory> {
	private Context context;
	private SelectionListener listener;

	public StoryListAdapter(List<SubmittedStory> objects, Context context) {
		super(objects);
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		SubmittedStoryListItemView view = new SubmittedStoryListItemView(context);

		final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {};

		// The listener is read when a holder is created, so setOnItemClickListener must be called
		// before any rows exist; rows created earlier get no click handler.
		if (listener != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// The position is read at click time rather than at creation because holders
					// are reused. NO_POSITION, reported while the row's data is being changed or
					// removed, is skipped.
					int pos = holder.getAdapterPosition();

					if (pos != RecyclerView.NO_POSITION) {
						listener.onIndexSelected(pos);
					}
				}
			});
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((SubmittedStoryListItemView) holder.itemView).bind(getItem(position), position);
	}

	public void setOnItemClickListener(SelectionListener listener) {
		this.listener = listener;
	}
}
