/*
 * A list row that inflates the submitted-story item layout into itself, binds its seven child
 * views by id, and fills them from one SubmittedStory each time bind is called. The layout must be
 * inflated before ButterKnife.bind runs, because binding looks the views up among the row's own
 * children. bind sets every view on each call, so a later call replaces all values from an earlier
 * one.
 */
package cc.storytelling.ui.story.list;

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
import cc.storytelling.ui.base.adapter.ItemBindable;

import com.bumptech.glide.Glide;

public class SubmittedStoryListItemView extends RelativeLayout implements ItemBindable<SubmittedStory> {

    @BindView(R.id.image_view_episode_cover)
    ImageView cover;

    @BindView(R.id.updateDate)
    TextView updateDate;

    @BindView(R.id.storyTitle)
    TextView storyTitle;

    @BindView(R.id.reviewStateTitle)
    TextView reviewStateTitle;

    @BindView(R.id.text_view_category)
    TextView category;

    @BindView(R.id.payCount)
    TextView payCount;

    @BindView(R.id.text_view_read_count)
    TextView readCount;

    Context context;

    public SubmittedStoryListItemView(Context context) {
        super(context);
        // Passing this as the root attaches the layout's views directly as children of this
        // RelativeLayout.
        View.inflate(context, R.layout.item_submitted_story_list, this);

        // Must follow the inflate; earlier, the required views would not yet exist and binding
        // would fail.
        ButterKnife.bind(this);

        // Kept for bind, which needs it for Glide loading and string resources.
        this.context = context;
    }

    @Override
    public void bind(SubmittedStory data, int position) {
        Glide.with(context).load(data.getCoverUrl()).into(cover);

        updateDate.setText(data.getStoryUpdateDate());
        storyTitle.setText(data.getStoryTitle());
        // Wraps the state in brackets, e.g. a title Pending is shown as [Pending].
        reviewStateTitle.setText("[" + data.getReviewStateTitle() + "]");
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as an
        // empty one.
        reviewStateTitle.setTextColor(Color.parseColor(data.getReviewTextColor()));
        category.setText(context.getResources().getString(R.string.sharp_with_category, data.getCategoryName()));
        // Counts are turned into strings first, since an int passed to setText is read as a string
        // resource id.
        readCount.setText(String.valueOf(data.getReadCount()));
        payCount.setText(String.valueOf(data.getPayCount()));
    }
}
