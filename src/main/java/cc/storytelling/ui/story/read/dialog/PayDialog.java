package cc.storytelling.ui.story.read.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cc.storytelling.R;
import cc.storytelling.data.model.Episode;

/**
 * Asks how to open the paid part of an episode: buy it with the balance, share it to unlock it
 * (only when the story allows that), or recharge. The listeners dismiss the dialog themselves.
 */
public class PayDialog extends Dialog {
    private View contentView;

    public PayDialog(Context context, int theme, Episode episode, boolean shareToGetFree,
            View.OnClickListener buyListener, View.OnClickListener shareListener,
            View.OnClickListener rechargeListener) {
        super(context, theme);

        // The context must be an Activity, or this cast throws.
        contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_pay, null);

        TextView titleView = (TextView) contentView.findViewById(R.id.text_view_episode_title);
        titleView.setText(episode.getTitle());

        contentView.findViewById(R.id.buyButton).setOnClickListener(buyListener);
        View shareButton = contentView.findViewById(R.id.shareButton);
        shareButton.setOnClickListener(shareListener);
        shareButton.setVisibility(shareToGetFree ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.rechargeButton).setOnClickListener(rechargeListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
    }
}
