/*
 * A story row built in code: the constructor inflates item_vertical_story_list into the view
 * itself and binds its child views, and bind fills them from a Story, loading the cover image with
 * Glide.
 */
package cc.storytelling.ui.story.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.storytelling.R;
import cc.storytelling.data.model.Story;
import cc.storytelling.ui.base.ItemView;

import com.bumptech.glide.Glide;

public class VerticalStoryListItemView extends RelativeLayout
        implements ItemView<Story> {
    Context context;

    @BindView(R.id.image_view_episode_cover)
    ImageView cover;

    @BindView(R.id.text_view_story_title)
    TextView title;

    @BindView(R.id.text_view_category)
    TextView category;

    @BindView(R.id.text_view_read_count)
    TextView readCount;

    @BindView(R.id.text_view_author)
    TextView author;

    public VerticalStoryListItemView(Context context) {
        super(context);
        View.inflate(context, R.layout.item_vertical_story_list, this);
        // Binding must follow the inflate, since the child views exist only afterwards.
        ButterKnife.bind(this);
        this.context = context;
    }

    @Override
    public void bind(Story data, int position) {
        Glide.with(context)
                .load(data.getCoverUrl())
                .into(cover);

        title.setText(data.getStoryTitle());
        // Category and author go through format string resources, with the value as their
        // argument.
        category.setText(context.getResources().getString(R.string.sharp_with_category, data.getCategoryTitle()));
        // The read count is shown as its plain decimal value.
        readCount.setText(String.valueOf(data.getReadCount()));
        author.setText(context.getResources().getString(R.string.by_author_nickname, data.getAuthorNickname()));
    }
}
