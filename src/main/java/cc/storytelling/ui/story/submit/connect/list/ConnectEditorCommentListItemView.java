/*
 * Renders one Comment as a list row: a section header, the author's avatar and name, the text and
 * the date. For replies, it also shows a quoted block of the parent comment and a link to the
 * thread. The constructor inflates the row layout into this view and binds its children, then bind
 * fills every part from the comment. The like zone and the more button are hidden on every bind,
 * so only the content and reply areas are shown.
 */
package cc.storytelling.ui.story.submit.connect.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.storytelling.R;
import cc.storytelling.data.model.Comment;
import cc.storytelling.ui.base.ItemView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ConnectEditorCommentListItemView extends LinearLayout implements ItemView<Comment> {

    @BindView(R.id.title_zone)
    LinearLayout titleZone;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.block_view)
    View blockView;
    @BindView(R.id.divider)
    View divider;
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
    @BindView(R.id.text_view_comment_date)
    TextView commentDate;
    @BindView(R.id.image_view_more_button)
    ImageView moreButton;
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
    /**
     * Kept for the Glide loads and circle-crop transforms in bind.
     */
    Context context;

    public ConnectEditorCommentListItemView(Context context) {
        super(context);
        inflate(context, R.layout.item_comment, this);
        // Binding must follow inflate, since the bound ids exist only after the layout is added to
        // this view.
        ButterKnife.bind(this);
        this.context = context;
    }

    @Override
    public void bind(Comment comment, int position) {
        // The hot check comes first, so a comment flagged both hot and first-new gets the hot
        // header. The hot header shows the block spacer and hides the divider; the newest header
        // hides the spacer and shows the divider.
        if (comment.isHotComment()) {
            titleZone.setVisibility(View.VISIBLE);
            blockView.setVisibility(View.VISIBLE);
            title.setText("最热评论");
            divider.setVisibility(View.GONE);
        } else if (comment.isFirstNewComment()) {
            titleZone.setVisibility(View.VISIBLE);
            blockView.setVisibility(View.GONE);
            title.setText("最新评论");
            divider.setVisibility(View.VISIBLE);
        } else {
            titleZone.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        }

        // Loads the avatar asynchronously and crops it to a circle.
        Glide.with(context).load(comment.getAvatarUrl()).bitmapTransform(new CropCircleTransformation(context)).into(avatar);
        nickname.getPaint().setFakeBoldText(true);

        nickname.setText(comment.getNickname());
        content.setText(comment.getCommentContent());

        likeButton.setVisibility(View.GONE);
        commentDate.setText(comment.getCommentDate());
        // Both branches set every reply-related view, so a bind on the same view does not keep the
        // previous comment's reply state. The description names the parent comment's author.
        if (comment.getParentComment() == null) {
            readChatButton.setVisibility(GONE);
            description.setVisibility(GONE);
            parentCommentZone.setVisibility(GONE);
        } else {
            readChatButton.setVisibility(VISIBLE);
            parentCommentZone.setVisibility(View.VISIBLE);
            description.setVisibility(VISIBLE);
            Comment parentComment = comment.getParentComment();
            description.setText("回复了 " + parentComment.getNickname() + " 的评论");
            Glide.with(context).load(parentComment.getAvatarUrl()).bitmapTransform(new CropCircleTransformation(context)).into(parentCommentAvatar);
            parentCommentNickname.getPaint().setFakeBoldText(true);
            parentCommentNickname.setText(parentComment.getNickname());
            parentCommentContent.setText(parentComment.getCommentContent());
        }

        moreButton.setVisibility(GONE);
    }

}
