/*
 * Renders one comment row. The constructor inflates the row layout into this LinearLayout and
 * binds its child views, and bind() fills them from a Comment each time the row is reused. A
 * section header, the like widgets and an optional quoted parent comment are shown or hidden for
 * each item, so the branches set visibility explicitly for a recycled row. Avatars load through
 * Glide with a circle crop using the stored context.
 */
package cc.storytelling.ui.story.comment.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.storytelling.R;
import cc.storytelling.util.CountFormatter;
import cc.storytelling.data.model.Comment;
import cc.storytelling.ui.base.ItemView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * One comment row; bind fills the row from a Comment.
 */
public class CommentListItemView extends LinearLayout implements ItemView<Comment> {
	@BindView(R.id.title_zone)
	LinearLayout titleZone;
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.block_view)
	View blockView;

	@BindView(R.id.image_view_avatar)
	ImageView avatar;
	@BindView(R.id.text_view_nickname)
	TextView nickname;
	@BindView(R.id.text_view_comment_content)
	TextView content;
	@BindView(R.id.likeZone)
	LinearLayout likeButton;
	@BindView(R.id.text_view_like_count)
	TextView likeCount;
	@BindView(R.id.image_view_like_icon)
	ImageView likeIcon;
	@BindView(R.id.description)
	TextView description;
	@BindView(R.id.parent_comment_zone)
	RelativeLayout parentCommentZone;
	@BindView(R.id.image_view_parent_comment_avatar)
	ImageView parentCommentAvatar;
	@BindView(R.id.text_view_parent_comment_nickname)
	TextView parentCommentNickname;
	@BindView(R.id.text_view_parent_comment_content)
	TextView parentCommentContent;
	@BindView(R.id.read_the_chat)
	TextView readChatButton;
	@BindView(R.id.reply_button)
	TextView replyButton;
	@BindView(R.id.text_view_comment_date)
	TextView commentDate;
	@BindView(R.id.image_view_more_button)
	ImageView moreButton;
	@BindView(R.id.divider)
	View divider;

	Context context;

	public CommentListItemView(Context context) {
		super(context);

		inflate(context, R.layout.item_comment, this);
		ButterKnife.bind(this);

		// The context is kept for the Glide calls in bind().
		this.context = context;
	}

	@Override
	public void bind(Comment item, int position) {
		// Hot comments get the hot-comments header with the spacer block and no divider. The first
		// new comment, flagged by loadFirstPage() in the activity, gets the newest-comments
		// header. Any other row hides the header.
		if (item.isHotComment()) {
			titleZone.setVisibility(VISIBLE);
			blockView.setVisibility(VISIBLE);
			title.setText("最热评论");
			divider.setVisibility(GONE);
		} else if (item.isFirstNewComment()) {
			titleZone.setVisibility(VISIBLE);
			blockView.setVisibility(GONE);
			title.setText("最新评论");
			divider.setVisibility(VISIBLE);
		} else {
			titleZone.setVisibility(GONE);
			divider.setVisibility(VISIBLE);
		}

		Glide.with(context)
				.load(item.getAvatarUrl())
				.bitmapTransform(new CropCircleTransformation(context))
				.into(avatar);

		nickname.getPaint().setFakeBoldText(true);
		nickname.setText(item.getNickname());
		content.setText(item.getCommentContent());

		// A count of 0 hides the number; any other count is shaped by CountFormatter.
		if (item.getLikeCount() == 0) {
			likeCount.setVisibility(GONE);
		} else {
			likeCount.setVisibility(VISIBLE);
			likeCount.setText(CountFormatter.format(item.getLikeCount()));
		}

		// Like status 0 shows the unliked icon; any other value shows the liked one.
		if (item.getLikeStatus() == 0) {
			likeIcon.setBackgroundResource(R.mipmap.icon_like_comment);
		} else {
			likeIcon.setBackgroundResource(R.mipmap.icon_liked_comment);
		}

		commentDate.setText(item.getCommentDate());

		// A null parent means a top-level comment, so the chat link, the reply description and the
		// quoted parent are all hidden.
		if (null == item.getParentComment()) {
			readChatButton.setVisibility(GONE);
			description.setVisibility(GONE);
			parentCommentZone.setVisibility(GONE);
		} else {
			readChatButton.setVisibility(VISIBLE);
			parentCommentZone.setVisibility(VISIBLE);
			description.setVisibility(VISIBLE);

			Comment parent = item.getParentComment();

			description.setText("回复了 " + parent.getNickname() + " 的评论");

			Glide.with(context)
					.load(parent.getAvatarUrl())
					.bitmapTransform(new CropCircleTransformation(context))
					.into(parentCommentAvatar);

			parentCommentNickname.getPaint().setFakeBoldText(true);
			parentCommentNickname.setText(parent.getNickname());
			parentCommentContent.setText(parent.getCommentContent());
		}
	}
}
