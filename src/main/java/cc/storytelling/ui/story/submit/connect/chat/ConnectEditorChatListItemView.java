/*
 * One row of the chat list. The constructor inflates item_chat_list into this layout and binds its
 * four child views. bind, called by the adapter for each position, fills the nickname in bold,
 * the content, the date and the avatar. The avatar goes through the chain begun by Glide.with(context),
 * which gets the avatar URL and a CropCircleTransformation built from context before the avatar view.
 */
package cc.storytelling.ui.story.submit.connect.chat;

import android.content.Context;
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

public class ConnectEditorChatListItemView extends LinearLayout implements ItemView<Comment> {

    @BindView(R.id.text_view_nickname)
    TextView nickname;
    @BindView(R.id.text_view_content)
    TextView content;
    @BindView(R.id.text_view_date)
    TextView date;
    @BindView(R.id.image_view_avatar)
    ImageView avatar;
    Context context;

    /**
     * context is kept for the avatar request in bind. ButterKnife.bind must follow inflate
     * so that the bound ids exist.
     */
    public ConnectEditorChatListItemView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.item_chat_list, this);
        ButterKnife.bind(this);
    }

    @Override
    public void bind(Comment data, int position) {
        nickname.getPaint().setFakeBoldText(true);
        nickname.setText(data.getNickname());
        content.setText(data.getCommentContent());
        date.setText(data.getCommentDate());

        Glide.with(context)
                .load(data.getAvatarUrl())
                .bitmapTransform(new CropCircleTransformation(context))
                .into(avatar);
    }
}
