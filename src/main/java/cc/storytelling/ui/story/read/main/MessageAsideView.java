/*
 * Shows one episode message as a row. The constructor inflates the aside message layout into this
 * view and keeps its content text view, and bind later fills that text view.
 */
package cc.storytelling.ui.story.read.main;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.storytelling.R;
import cc.storytelling.data.model.EpisodeMessage;
import cc.storytelling.ui.base.ItemView;

public class MessageAsideView extends RelativeLayout implements ItemView<EpisodeMessage> {

    Context context;
    TextView contentView;

    public MessageAsideView(Context context) {
        super(context);
        View.inflate(context, R.layout.item_message_aside, this);
        this.context = context;

        contentView = (TextView) findViewById(R.id.text_view_message_content);
    }

    @Override
    public void bind(EpisodeMessage item, int position) {
        // The position is ignored, and only the message content is shown.
        contentView.setText(item.getContent());
    }
}
