/*
 * One row of the message list: the constructor inflates the row layout into this LinearLayout and
 * binds its children, and bind() fills them from a SystemMessage, drawing a circular avatar,
 * colouring the nickname by the official mark, showing the read sign only for unread messages and
 * printing the creation date as relative time. hideReadSign lets the fragment clear the sign on a
 * tapped row without a full rebind.
 */
package cc.storytelling.ui.main.message;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.storytelling.R;
import cc.storytelling.data.model.SystemMessage;
import cc.storytelling.ui.base.ItemView;
import cc.storytelling.util.DateUtils;
import cc.storytelling.util.RelativeTimeFormatter;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MessageItemView extends LinearLayout implements ItemView<SystemMessage> {

    @BindView(R.id.image_view_avatar)
    ImageView avatar;

    @BindView(R.id.text_view_nickname)
    TextView nickname;

    @BindView(R.id.image_view_offical_indicator)
    ImageView officialMark;

    @BindView(R.id.text_view_description)
    TextView description;

    @BindView(R.id.text_view_message_date)
    TextView date;

    @BindView(R.id.text_view_message_content)
    TextView messageContent;

    @BindView(R.id.readSign)
    ImageView readSign;

    public MessageItemView(Context context) {
        super(context);
        inflate(context, R.layout.item_system_message, this);
        // Must follow the inflate call, because the binding looks up the child views inside this
        // view.
        ButterKnife.bind(this);
    }

    @Override
    public void bind(SystemMessage item, int position) {
        Glide.with(getContext()).load(item.getAvatarUrl())
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .into(avatar);
        nickname.setText(item.getNickname());
        // An official mark of 1 gives the red nickname; any other value gives white.
        if (item.getOfficialMark() == 1) {
            nickname.setTextColor(getContext().getResources().getColor(R.color.red_b42b25));
        } else {
            nickname.setTextColor(getContext().getResources().getColor(R.color.white));
        }
        // Both branches set visibility because a recycled row keeps whatever the previous message
        // left.
        if (item.getReadMark() == 1) {
            readSign.setVisibility(GONE);
        } else {
            readSign.setVisibility(VISIBLE);
        }
        messageContent.setText(item.getMessageContent());
        date.setText(RelativeTimeFormatter.format(DateUtils.parseDate(item.getMessageCreateDate()), getContext()));
        description.setText(item.getMessageDescription());
    }

    public void hideReadSign() {
        readSign.setVisibility(GONE);
    }
}
