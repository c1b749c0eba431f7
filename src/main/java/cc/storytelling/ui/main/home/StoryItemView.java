/*
 * Single cell of the home story grid. It inflates its layout into itself, keeps references to its
 * child views and fills them from a Story in bind. The cover height follows the cover's
 * width-to-height ratio, and a badge type number picks one of three badge icons or hides the
 * badge.
 */
package cc.storytelling.ui.main.home;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.storytelling.R;
import cc.storytelling.data.model.Story;
import cc.storytelling.ui.base.ItemView;
import cc.storytelling.view.DynamicHeightNetworkImageView;

import com.bumptech.glide.Glide;

/***************************************************************
 * 首页故事瀑布流单个item实现
 ***************************************************************/
public class StoryItemView extends RelativeLayout implements ItemView<Story> {

    DynamicHeightNetworkImageView coverImage;
    TextView titleView;
    TextView authorView;
    TextView readCountView;
    ImageView badgeView;

    Activity activity;

    public StoryItemView(Context context) {
        super(context);
        inflate(context, R.layout.item_story, this);
        // The context must be an Activity, because Glide requests are tied to it; any other
        // context throws ClassCastException here.
        activity = (Activity) context;
        coverImage = (DynamicHeightNetworkImageView) findViewById(R.id.image_view_story_cover);
        titleView = (TextView) findViewById(R.id.text_view_title);
        authorView = (TextView) findViewById(R.id.text_view_author_nickname);
        readCountView = (TextView) findViewById(R.id.text_view_read_count);
        badgeView = (ImageView)findViewById(R.id.storyBandage);
    }

    @Override
    public void bind(Story story, int position) {
        titleView.setText(story.getStoryTitle());
        titleView.getPaint().setFakeBoldText(true);
        authorView.setText("by " + story.getAuthorNickname());
        readCountView.setText(String.valueOf(story.getReadCount()));

        // The cast to float keeps the fraction: a 600 by 800 cover gives 0.75 instead of 0. A zero
        // height gives Infinity or NaN rather than an exception, and that value is passed on as it
        // is.
        float aspectRatio = (float) story.getCoverWidth() / story.getCoverHeight();

        Glide.with(activity)
                .load(story.getCoverUrl())
                .into(coverImage);

        coverImage.setAspectRatio(aspectRatio);
        // Types 1 to 3 choose the new, recommend and hot badges. Any other value hides the view,
        // which also clears a badge left over from a recycled cell.
        switch (story.getStoryBandageType()) {
            case 1:
                badgeView.setVisibility(VISIBLE);
                badgeView.setBackgroundResource(R.mipmap.icon_story_badge_new);
                break;
            case 2:
                badgeView.setVisibility(VISIBLE);
                badgeView.setBackgroundResource(R.mipmap.icon_story_badge_recommend);
                break;
            case 3:
                badgeView.setVisibility(VISIBLE);
                badgeView.setBackgroundResource(R.mipmap.icon_story_badge_hot);
                break;
            default:
                badgeView.setVisibility(GONE);
        }
    }


}
