/*
 * Renders one submitted story as a list row. The constructor inflates the row layout into this
 * view and binds its children, and bind fills them from a SubmittedStory each time the adapter
 * reuses the row. A button inside the row opens ConnectEditorActivity for that row's story.
 */
package cc.storytelling.ui.story.submit.my.story.list;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.storytelling.R;
import cc.storytelling.data.model.SubmittedStory;
import cc.storytelling.ui.base.ItemView;
import cc.storytelling.ui.story.submit.connect.list.ConnectEditorActivity;

import com.bumptech.glide.Glide;

public class SubmittedStoryListItemView extends RelativeLayout implements ItemView<SubmittedStory> {
	Context context;
	@BindView(R.id.image_view_episode_cover) ImageView cover;
	@BindView(R.id.updateDate) TextView updateDate;
	@BindView(R.id.storyTitle) TextView storyTitle;
	@BindView(R.id.reviewStateTitle) TextView reviewStateTitle;
	@BindView(R.id.text_view_category) TextView category;
	@BindView(R.id.payCount) TextView payCount;
	@BindView(R.id.text_view_read_count) TextView readCount;
	@BindView(R.id.connectEditor) RelativeLayout connectEditor;

	public SubmittedStoryListItemView(Context context) {
		super(context);
		// Inflating with this view as root attaches the layout's children directly to it, which is
		// why ButterKnife can bind against the row itself.
		inflate(context, R.layout.item_submitted_story_list, this);
		ButterKnife.bind(this);
		this.context = context;
	}

	@Override
	public void bind(final SubmittedStory story, int idx) {
		Glide.with(context).load(story.getCoverUrl()).into(cover);
		updateDate.setText(story.getStoryUpdateDate());
		storyTitle.setText(story.getStoryTitle());
		reviewStateTitle.setText("[" + story.getReviewStateTitle() + "]");
		// The colour comes from the story data as a string; Color.parseColor throws
		// IllegalArgumentException for a string it cannot parse.
		reviewStateTitle.setTextColor(Color.parseColor(story.getReviewTextColor()));
		category.setText(context.getResources().getString(R.string.sharp_with_category, story.getCategoryName()));
		readCount.setText(String.valueOf(story.getReadCount()));
		payCount.setText(String.valueOf(story.getPayCount()));

		// Replaced on every bind, so a reused row's button always opens the story it currently
		// shows, not the one it first held.
		connectEditor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ConnectEditorActivity.start(context, story.getStoryID());
			}
		});
	}
}
