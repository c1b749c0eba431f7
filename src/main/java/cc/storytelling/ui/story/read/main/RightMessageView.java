/*
 * Shows one episode message in the right-aligned bubble layout, inflated from item_message_right.
 * bind sets the nickname and its colour, then switches on the message type to show either the text
 * zone or a sized, masked image. bindImage derives the ImageView's size from the image's
 * height-to-width ratio, requests a new layout, and then has Glide load the URL with the right
 * bubble mask.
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

public class RightMessageView extends LinearLayout implements ItemView<EpisodeMessage> {
    @BindView(R.id.edit_text_view_nickname) TextView nickname;
    @BindView(R.id.text_view_message_content) TextView messageContent;
    @BindView(R.id.text_zone) RelativeLayout textZone;
    @BindView(R.id.image_message) ImageView imageMessage;
    Context context;

    public RightMessageView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.item_message_right, this);
        // Must run after inflate, because the annotated fields are found among the children that
        // inflate adds.
        ButterKnife.bind(this);

    }

    @Override
    public void bind(EpisodeMessage message, int position) {
        nickname.setText(message.getNickname());
        // parseColor throws IllegalArgumentException on an unrecognised colour string.
        nickname.setTextColor(Color.parseColor(message.getNicknameColor()));

        // type 1 is an image message, type 2 a text message
        switch (message.getType()) {
            // A type other than 1 or 2 leaves the views as the previous binding left them.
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

        // With 300 wide by 600 high the ratio is 2, giving 200 dp high and 100 dp wide; a zero
        // width gives Infinity, so the width becomes 0 dp.
        ratio = (float) message.getImageHeight() / (float) message.getImageWidth();
        ViewGroup.LayoutParams layoutParams = imageMessage.getLayoutParams();
        if (ratio > 1) {
            layoutParams.height = DensityUtil.dpToPx(context, 200);
            layoutParams.width = DensityUtil.dpToPx(context, 200/ratio);
        }
        else {
            // A square or landscape image is fixed at 240 dp wide, so 800 by 400 gives ratio 0.5
            // and a height of 120 dp.
            layoutParams.width = DensityUtil.dpToPx(context, 240);
            layoutParams.height = DensityUtil.dpToPx(context, 240 * ratio);
        }
        // The params were changed in place, so a layout pass is needed for the new size to take
        // effect.
        imageMessage.requestLayout();
        Glide
            .with(context)
            .load(message.getImageUrl())
            .bitmapTransform(new MaskTransformation(context, R.drawable.ic_bubble_image_mask_right))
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
