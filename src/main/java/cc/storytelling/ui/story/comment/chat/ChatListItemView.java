/*
 * Row view for one chat comment: it inflates its own layout into itself, binds the four child
 * views, and fills them from a Comment each time the adapter binds a position.
 */
package cc.storytelling.ui.story.comment.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.storytelling.R;
import cc.storytelling.data.model.Comment;
import cc.storytelling.ui.base.ItemView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ChatListItemView extends LinearLayout implements ItemView<Comment> {

    @BindView(R.id.image_view_avatar)
    ImageView avatar;

    @BindView(R.id.text_view_nickname)
    TextView nickname;

    @BindView(R.id.text_view_content)
    TextView content;

    @BindView(R.id.text_view_date)
    TextView date;

    Context context;

    public ChatListItemView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this view as the root attaches the layout's children to this
        // LinearLayout, which ButterKnife.bind then searches by id.
        View.inflate(context, R.layout.item_chat_list, this);
        ButterKnife.bind(this);
    }

    @Override
    public void bind(Comment comment, int position) {
        nickname.getPaint().setFakeBoldText(true);
        nickname.setText(comment.getNickname());
        content.setText(comment.getCommentContent());
        date.setText(comment.getCommentDate());
        // The avatar URL goes through Glide with a circle crop built from the stored context,
        // ending at the avatar view.
        Glide
                .with(context)
                .load(comment.getAvatarUrl())
                .bitmapTransform(new CropCircleTransformation(context))
                .into(avatar);
    }

}
