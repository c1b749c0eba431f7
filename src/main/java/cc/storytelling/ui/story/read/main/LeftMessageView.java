/*
 * Shows one episode message in the left-aligned bubble layout: the constructor inflates
 * item_message_left into this LinearLayout and binds the child views, then bind sets the nickname
 * and shows either the text zone or the image. For images, bindImage sizes the ImageView from the
 * height-to-width ratio before Glide loads the URL with the left bubble mask.
 */
package cc.storytelling.ui.story.read.main;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.storytelling.R;
import cc.storytelling.data.model.EpisodeMessage;
import cc.storytelling.ui.base.ItemView;
import cc.storytelling.util.DensityUtil;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.MaskTransformation;

public class LeftMessageView extends LinearLayout implements ItemView<EpisodeMessage> {
    @BindView(R.id.edit_text_view_nickname) TextView nickname;
    @BindView(R.id.text_view_message_content) TextView messageContent;
    @BindView(R.id.text_zone) RelativeLayout textZone;
    @BindView(R.id.image_message) ImageView imageMessage;
    Context context;

    public LeftMessageView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.item_message_left, this);
        // Must follow inflate, because binding looks up the annotated fields among the children
        // just added.
        ButterKnife.bind(this);

    }

    @Override
    public void bind(EpisodeMessage message, int position) {

        nickname.setText(message.getNickname());
        // parseColor throws IllegalArgumentException if the colour string is not in a recognised
        // format.
        nickname.setTextColor(Color.parseColor(message.getNicknameColor()));

        // type 1 is an image message, type 2 a text message
        switch (message.getType()) {
            // A type other than 1 or 2 matches neither case, so visibility and content stay as
            // they were before.
            case 2:
                bindText(message);
                break;
            case 1:
                bindImage(message);
                break;
        }
    }

    private void bindImage(EpisodeMessage message) {
        showImage();
        float ratio = 0F;

        // Height over width, so 600 wide by 300 high gives 0.5 and takes the else branch: 240 dp
        // wide and 120 dp high.
        ratio = (float) message.getImageHeight() / (float) message.getImageWidth();
        ViewGroup.LayoutParams layoutParams = imageMessage.getLayoutParams();
        // A portrait image is capped at 200 dp tall, so 400 by 800 gives ratio 2: 200 dp high and
        // 100 dp wide.
        if (ratio > 1) {
            layoutParams.height = DensityUtil.dpToPx(context, 200);
            layoutParams.width = DensityUtil.dpToPx(context, 200 / ratio);
        }
        else {
            layoutParams.width = DensityUtil.dpToPx(context, 240);
            layoutParams.height = DensityUtil.dpToPx(context, 240 * ratio);
        }
        Glide
                .with(context)
                .load(message.getImageUrl())
                .bitmapTransform(new MaskTransformation(context, R.drawable.ic_bubble_image_mask_left))
                .into(imageMessage);

    }

    private void bindText(EpisodeMessage message) {
        showText();

        messageContent.setText(message.getContent());
    }

    public void showImage() {
        textZone.setVisibility(GONE);
        imageMessage.setVisibility(VISIBLE);
    }

    public void showText() {
        textZone.setVisibility(VISIBLE);
        imageMessage.setVisibility(GONE);
    }
}
